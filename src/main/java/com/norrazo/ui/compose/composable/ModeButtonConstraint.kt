/*
 * Constraint block that pins a composable to its parent's top-end corner, inset by the same margin
 * from both edges.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class ModeButtonConstraint(
    private val margin: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top, margin = margin)
        scope.end.linkTo(scope.parent.end, margin = margin)
    }
}
