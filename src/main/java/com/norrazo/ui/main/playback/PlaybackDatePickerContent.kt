/*
 * Composable lambda object that draws DatePicker with the view model and the showDatePicker state
 * it was given.
 */
package com.norrazo.ui.main.playback

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class PlaybackDatePickerContent(
    private val viewModel: PlaybackViewModel,
    private val showDatePicker: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DatePicker(viewModel, showDatePicker)
    }
}
