/*
 * Ends a scrub-bar drag by clearing the dragging flag, telling the view model scrolling stopped
 * and forgetting the last vibrated hour.
 */
package com.norrazo.ui.main.playback

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class ScrubBarDragEnd(
    private val viewModel: PlaybackViewModel,
    private val hapticFeedbackProgressHour: Ref.IntRef,
    private val onLazyRowScrolled: Ref.ObjectRef<(() -> Unit)?>,
    private val sliderIsDragging: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        sliderIsDragging.value = false
        viewModel.setUserIsScrolling(false)
        hapticFeedbackProgressHour.element = -1
        // The callback is optional, so a null element skips it.
        onLazyRowScrolled.element?.invoke()
    }
}
