/*
 * Pins a composable to its parent's start edge and centres it vertically by linking both top and
 * bottom to the parent.
 */
package com.norrazo.ui.main.live

import androidx.constraintlayout.compose.ConstrainScope

internal object AnalogPanTiltAlignStart : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
        }
    }
}
