/*
 * Resets scrub-bar drag state by clearing the dragging flag, stopping view-model scrolling and
 * forgetting the last vibrated hour. Unlike the drag-end handler, it runs no callback.
 */
package com.norrazo.ui.main.playback

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class ScrubBarDragReset(
    private val viewModel: PlaybackViewModel,
    private val hapticFeedbackProgressHour: Ref.IntRef,
    private val sliderIsDragging: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        sliderIsDragging.value = false
        viewModel.setUserIsScrolling(false)
        hapticFeedbackProgressHour.element = -1
    }
}
