/*
 * Embeds an Android CalendarView in Compose for choosing a clip date, and stops the playback
 * fragment if it is visible whenever this composes. Choosing a day stores it as the view model's
 * selected date and sets the view type to UNSPECIFIED. The view takes its initial date once when
 * it is created, while its background and listener are applied again on each update.
 */
package com.norrazo.ui.main.devices.storage

import android.widget.CalendarView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import com.norrazo.ui.main.devices.storage.LocalClipsActivity.ViewType
import com.norrazo.utilities.Utils
import java.util.Calendar
import java.util.Date

internal class LocalClipsCalendar(
    private val selectedDateState: State<Date>,
    private val fragmentState: MutableState<PlaybackPlayerFragment?>,
    private val activity: LocalClipsActivity,
    private val viewTypeState: MutableState<ViewType>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Playback is stopped while the calendar is shown
        LocalClipsActivity.readFragment(fragmentState)?.apply {
            if (this.isVisible)
                this.stopPlayback()
        }
        val calendarModifier = Modifier
            .fillMaxWidth()
        AndroidView(
            factory = { context ->
                CalendarView(context).apply {
                    // This runs only when the view is created, so later changes to the selected
                    // date do not move an existing calendar.
                    date = LocalClipsActivity.readSelectedDate(selectedDateState).time
                    // The latest selectable day is one day past the current moment, so tomorrow
                    // can be picked.
                    maxDate = System.currentTimeMillis() + (24 * 60 * 60 * 1000L)
                }
            },
            modifier = calendarModifier,
            update = { view ->
                when (Utils.isDarkMode()) {
                    true -> view.setBackgroundColor(Color.Gray.toArgb())
                    else -> view.setBackgroundColor(Color.Transparent.toArgb())
                }
                view.setOnDateChangeListener { _, year, month, dayOfMonth ->
                    activity.viewModel.selectedDate = Calendar.getInstance().apply {
                        set(year, month, dayOfMonth)
                    }.time
                    // The stored date keeps the current time of day, since set changes only year,
                    // month and day. CalendarView and Calendar both number months from zero.
                    LocalClipsActivity.writeViewType(viewTypeState, ViewType.UNSPECIFIED)
                }
            },
        )
    }
}
