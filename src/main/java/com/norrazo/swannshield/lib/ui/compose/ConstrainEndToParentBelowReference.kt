/*
 * Constraint block that places an element directly below its anchor and against the parent's end
 * edge, so only its vertical position follows the anchor.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainEndToParentBelowReference(
    private val anchorReference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(parent.end)
            top.linkTo(anchorReference.bottom)
        }
    }
}
