/*
 * Marks a scrub-bar drag as started by setting the dragging flag and telling the view model the
 * user is scrolling.
 */
package com.norrazo.ui.main.playback

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

internal class ScrubBarDragStart(
    private val viewModel: PlaybackViewModel,
    private val hapticFeedbackProgressHour: Ref.IntRef,
    private val sliderIsDragging: MutableState<Boolean>
) : Function1<Offset, Unit> {
    /**
     * The touch offset is ignored. Clearing the stored hour lets the first hour with entries
     * vibrate again during this drag.
     */
    override fun invoke(it: Offset) {
        sliderIsDragging.value = true
        viewModel.setUserIsScrolling(true)
        hapticFeedbackProgressHour.element = -1
    }
}
