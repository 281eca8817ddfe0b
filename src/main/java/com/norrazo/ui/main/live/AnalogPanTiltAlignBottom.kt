/*
 * Pins a composable to its parent's bottom edge and centres it horizontally by linking both start
 * and end to the parent.
 */
package com.norrazo.ui.main.live

import androidx.constraintlayout.compose.ConstrainScope

internal object AnalogPanTiltAlignBottom : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
