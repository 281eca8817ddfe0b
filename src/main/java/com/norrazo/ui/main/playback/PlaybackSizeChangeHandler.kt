/*
 * Size callback that writes each reported IntSize into the given MutableState, replacing the
 * previous value.
 */
package com.norrazo.ui.main.playback

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

private class PlaybackSizeChangeHandler(
    private val sizeState: MutableState<IntSize>,
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        sizeState.value = size
    }
}
