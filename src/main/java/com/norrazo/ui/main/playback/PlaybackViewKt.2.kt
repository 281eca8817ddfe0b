package com.norrazo.ui.main.playback

import android.graphics.Color
import android.widget.CalendarView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.List
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.SlideAnimatedVisibility
import com.norrazo.ui.main.playback.filters.FilterEventType
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@Composable
fun DatePicker(viewModel: PlaybackViewModel, showDatePicker: MutableState<Boolean>? = null) {
    val selectedDate by viewModel.selectedDate.observeAsState()
    AndroidView(
        factory = { context -> // Creates view
            CalendarView(context).apply {
                //need to get current date
                val selectedDatePosition = selectedDate
                if (selectedDatePosition != null) {
                    // selectedDate holds a pager position, not a timestamp; PlaybackUtils converts
                    // it to a Date before the view can use it.
                    date = PlaybackUtils.getDate(selectedDatePosition).time
                    // The selectable range runs from pagerSize days back to one day ahead, so with
                    // pagerSize 30 a user can pick any day from 30 days ago up to tomorrow;
                    // 86400000 is the milliseconds in one day.
                    minDate =
                        System.currentTimeMillis() - viewModel.pagerSize * 86400000L
                    maxDate = System.currentTimeMillis() + 86400000L
                }

            }
        },
        modifier = Modifier.fillMaxWidth(),
        update = { view ->
            // View's been inflated - use view to update Composable
            if (Utils.isDarkMode()) view.setBackgroundColor(Color.GRAY)
            else view.setBackgroundColor(Color.TRANSPARENT)
            val selectedDatePosition = selectedDate
            if (selectedDatePosition != null) {
                // update runs again on every recomposition, so the calendar follows selectedDate
                // changes made elsewhere, not only the value read in factory.
                view.date = PlaybackUtils.getDate(selectedDatePosition).time
            }
            view.setOnDateChangeListener { view, year, month, dayOfMonth ->
                val calendar = Calendar.getInstance().apply {
                    // Calendar months are zero-based, matching what CalendarView passes in, so the
                    // values can be used without adjustment; hour and minute stay at the current
                    // time.
                    this.set(year, month, dayOfMonth)
                }
                val date = calendar.time
                // The chosen day is turned back into a pager position so the picker and the pager
                // share one index.
                viewModel.setSelectedDate(PlaybackUtils.getPosition(date))
                // Picking a date closes the inline picker; when no state holder was passed,
                // nothing is closed.
                showDatePicker?.value = false

            }
        }
    )
}

@Composable
fun PlaybackOptions(
    viewModel: PlaybackViewModel,
    showDatePicker: MutableState<Boolean>?,
    playbackViewOption: PlaybackViewOption
) {
    val showFilter by viewModel.showFilterLiveData.observeAsState(true)
    val selectedDate by viewModel.selectedDate.observeAsState()
    // These results are observed only to keep the LiveData active while this composable is shown;
    // the values are never read here.
    viewModel.initializeFilters().observeAsState()
    viewModel.filterEventType.observeAsState(FilterEventType.ALL)
    viewModel.sortDirection.observeAsState(if (SharedPreferenceUtils.isDescending()) SortDirection.DESCENDING else SortDirection.ASCENDING)
    // remember keeps one formatter across recompositions instead of building a new one every
    // frame.
    val dateFormat =  remember{ SimpleDateFormat("MMM dd yyyy (E)", Locale.getDefault()) }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The bar slides in from the left only while the filter panel is hidden.
        SlideAnimatedVisibility(
            !showFilter,
            { -it },
            { -it }
        ) {
            //if !showFilter then we have dismissed by tap
            //second option is to have a selected date, if there is not then dont display
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(paddingMedium), verticalAlignment = Alignment.CenterVertically) {
                IconButton(
                    onClick = { viewModel.showFilter() }
                ) {
                    Icon(Icons.Default.List, contentDescription = null)
                }
                val position = selectedDate
                if(position != null) {

                    // This toggles the inline picker; a null value counts as closed, so the first
                    // tap opens it.
                    Button(onClick = { showDatePicker?.value = showDatePicker?.value != true }, modifier = Modifier.weight(1f)) {
                        Text(dateFormat.format(PlaybackUtils.getDate(position)))
                        Icon(
                            if (showDatePicker?.value == true) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                            contentDescription = null
                        )
                    }
                    IconButton(
                        onClick = { viewModel.showCalendar() }
                    ) {
                        Icon(Icons.Default.DateRange, contentDescription = null)
                    }
                }
            }
        }


    }
}
