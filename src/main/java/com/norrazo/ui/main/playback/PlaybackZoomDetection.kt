/*
 * Pointer-input extension that runs transform gesture detection and passes each gesture update to
 * PlaybackZoomGestureHandler, which updates the scale and offset states.
 */
package com.norrazo.ui.main.playback

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectPlaybackZoom(
    scale: MutableState<Float>,
    offset: MutableState<Offset>,
) {
    detectTransformGestures(onGesture = PlaybackZoomGestureHandler(scale, offset))
}
