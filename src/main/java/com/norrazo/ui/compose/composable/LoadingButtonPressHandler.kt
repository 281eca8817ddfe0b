/*
 * Adapts a plain click callback to a press handler by dropping the press offset.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.ui.geometry.Offset

internal class LoadingButtonPressHandler(
        private val onClick: () -> Unit
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        onClick()
    }

}
