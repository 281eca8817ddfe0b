package com.norrazo.ui.main.playback

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Content lambda for the date picker panel.
 */
private class DatePickerContent(
    private val viewModel: PlaybackViewModel,
    private val showDatePicker: MutableState<Boolean>
) : @Composable () -> Unit {
    /**
     * Renders the date picker content within the playback feature.
     */
    @Suppress("OPT_IN_USAGE")
    @Composable
    override fun invoke() {
        // The picker receives the same state it is shown by, so it can set it to false to close
        // itself.
        DatePicker(viewModel, showDatePicker)
    }
}
