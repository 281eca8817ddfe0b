/*
 * Gesture handler that updates the zoom scale and pan offset from each transform event and ignores
 * the centroid and rotation.
 */
package com.norrazo.ui.main.playback

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class PlaybackZoomGestureHandler(
    private val scale: MutableState<Float>,
    private val offset: MutableState<Offset>,
) : (Offset, Offset, Float, Float) -> Unit {
    override fun invoke(
        centroid: Offset,
        pan: Offset,
        zoom: Float,
        rotation: Float,
    ) {
        // Scale is clamped to the range 1 to 5; for example, a scale of 4 with a zoom of 1.5 gives
        // 6, which is stored as 5.
        val pendingScale = scale.value * zoom
        scale.value =
            when {
                pendingScale < 1f -> 1f
                pendingScale > 5f -> 5f
                else -> pendingScale
            }
        // Pan is divided by this event's zoom, so a 10px pan at zoom 2 moves the offset by 5.
        val x = offset.value.x + pan.x / zoom
        val y = offset.value.y + pan.y / zoom
        // Panning is reset once the zoom is back near the original size
        offset.value =
            if (pendingScale <= 1.2f) {
                Offset.Zero
            } else {
                Offset(x, y)
            }
    }
}
