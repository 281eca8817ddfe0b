/*
 * Tap callback that ignores the tap offset and forwards every tap to onImageClick.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.ui.geometry.Offset

internal class SearchBarLocationTapImage(
    private val onImageClick: () -> Unit
): (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onImageClick()
    }
}
