/*
 * Constraint block that centres an element vertically on its anchor and places it just before the
 * anchor's start edge.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainTopBottomEnd(
    private val anchorReference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(anchorReference.top)
            // Linking both top and bottom to the anchor centres the element when their heights
            // differ.
            bottom.linkTo(anchorReference.bottom)
            end.linkTo(anchorReference.start)
        }
    }
}
