/*
 * Constraint block that places an element directly below its anchor and against the parent's start
 * edge, so only its vertical position follows the anchor.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainStartBelowReference(
    private val anchorReference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            top.linkTo(anchorReference.bottom)
        }
    }
}
