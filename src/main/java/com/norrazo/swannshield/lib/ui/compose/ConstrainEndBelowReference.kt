/*
 * Constraint block that sits an element directly above its anchor with their end edges aligned, so
 * it rests on the anchor's end corner.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainEndBelowReference(
    private val anchorReference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(anchorReference.end)
            bottom.linkTo(anchorReference.top)
        }
    }
}
