/*
 * Pins a composable to its parent's top edge and centres it horizontally by linking both start and
 * end to the parent.
 */
package com.norrazo.ui.main.live

import androidx.constraintlayout.compose.ConstrainScope

internal object AnalogPanTiltAlignTop : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
