package com.norrazo.ui.main.playback

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.norrazo.R
import com.norrazo.ui.compose.composable.Title
import com.norrazo.utilities.PlaybackUtils

import java.text.SimpleDateFormat

/**
 * Display the currently displayed date, along with an "icon" whose "onClick" action is
 * determined by [showDatePicker]
 *
 * @param [dateFormat] Date format to display
 * @param [dayOffset] Value passed to [PlaybackUtils.getDate] for the date to display
 * @param [showDatePicker] To display the DatePicker in either an expanded
 * or a collapsed state
 */
class DatePickerRowContent(private val dateFormat: SimpleDateFormat, private val dayOffset: Int, private val showDatePicker: MutableState<Boolean>?): @Composable (RowScope) -> Unit {
    /**
     * Row content showing the date for dayOffset, with a trailing icon reflecting the picker's
     * state.
     */
    @Composable
    override fun invoke(rowScope: RowScope) = with(rowScope) {
        // SimpleDateFormat is not thread safe; a shared instance must only be used from the
        // composition thread.
        Title(dateFormat.format(PlaybackUtils.getDate(dayOffset)), Modifier)
        // Takes the remaining width so the icon sits at the row's end.
        Spacer(Modifier.weight(1f))
        Icon(painter = painterResource(
            if (showDatePicker?.value == true) {
                R.drawable.ic_collapse
            } else {
                R.drawable.ic_calendar
            }
        ), contentDescription = null)
    }
}
