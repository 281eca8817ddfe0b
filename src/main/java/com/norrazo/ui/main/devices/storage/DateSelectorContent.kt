/*
 * Builds the date bar for the clips screen as a composable object, giving DateSelectorBar a day
 * offset plus callbacks that move the view model's date one day back or forward. Every read of the
 * shown date goes through LocalClipsActivity.readCurrentTime on the same state.
 */
package com.norrazo.ui.main.devices.storage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.norrazo.ui.compose.composable.DateSelectorBar
import java.text.SimpleDateFormat
import java.util.Date

internal class DateSelectorContent(
    private val showDatePicker: MutableState<Boolean>,
    private val dateFormat: SimpleDateFormat,
    private val currentTimeState: State<Date>,
    private val activity: LocalClipsActivity
) : @Composable () -> Unit {

    /**
     * The offset uses integer division, which truncates toward zero. For example, a shown date 36
     * hours before now gives -129,600,000 / 86,400,000, which is -1.
     */
    @Composable
    override fun invoke() {
        // Whole days between the shown date and now
        val day = ((LocalClipsActivity.readCurrentTime(currentTimeState).time - Date().time) / 86_400_000L).toInt()
        // Both callbacks read the state when tapped, not when composed, so each step starts from
        // the date shown at that moment.
        val onBack = {
            activity.viewModel.goBackOneDay(LocalClipsActivity.readCurrentTime(currentTimeState))
        }
        val onForward = {
            activity.viewModel.goForwardOneDay(LocalClipsActivity.readCurrentTime(currentTimeState))
        }
        DateSelectorBar(
            isPaused = false,
            day = day,
            showDatePicker = showDatePicker,
            dateFormat = dateFormat,
            onBack = onBack,
            onForward = onForward,
            timeState = { LocalClipsActivity.readCurrentTime(currentTimeState) }
        )
    }
}
