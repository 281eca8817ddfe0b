/*
 * Constraint block, usable as the lambda given to ConstraintLayout's constrainAs, that places an
 * element directly above one reference and after another's end edge.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainBottomToTopStart(
    private val topReference: ConstrainedLayoutReference,
    private val endReference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Bottom linked to the reference's top puts the whole element above it, not
            // overlapping.
            bottom.linkTo(topReference.top)
            start.linkTo(endReference.end)
        }
    }
}
