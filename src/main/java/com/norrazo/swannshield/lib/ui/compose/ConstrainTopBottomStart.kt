/*
 * Constraint block that centres an element vertically on one reference and lines up its start edge
 * with a second reference's start.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainTopBottomStart(
    private val topReference: ConstrainedLayoutReference,
    private val startReference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // With top and bottom both linked to the same reference, a shorter or taller element
            // is centred on it.
            top.linkTo(topReference.top)
            bottom.linkTo(topReference.bottom)
            start.linkTo(startReference.start)
        }
    }
}
