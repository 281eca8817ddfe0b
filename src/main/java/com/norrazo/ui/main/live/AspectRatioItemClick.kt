/*
 * Applies the chosen aspect ratio to the live view, then resets zoom and pan and closes the
 * dropdown menu.
 */
package com.norrazo.ui.main.live

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class AspectRatioItemClick(
    private val viewModel: LiveViewModel,
    private val liveView: LiveRepository.LiveView,
    private val ratio: AspectRatio,
    private val scale: MutableState<Float>,
    private val offset: MutableState<Offset>,
    private val showDropdown: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        viewModel.setAspectRatio(liveView, ratio)
        // Scale 1 and a zero offset undo any zoom and pan made under the previous ratio.
        scale.value = 1F
        offset.value = Offset.Zero
        showDropdown.value = false
    }
}
