/*
 * Draws one chip of a date bar inside a lazy list. The index picks a date value from items. The
 * chip is filled with the primary colour when that value equals selectedDate, and with a disabled
 * colour otherwise. Clicking the chip hands its date to onClick through a remembered DateBarClick.
 * The label shows the weekday and the day of the month, or the localized today string with the day
 * when the date is today's position.
 */
package com.norrazo.ui.main.playback

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norrazo.R
import com.norrazo.ui.compose.ColourHelper
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.textSmall
import com.norrazo.utilities.PlaybackUtils

internal class DateBarItem(
    private val items: List<Int>,
    private val selectedDate: Int?,
    private val onClick: (date: Int) -> Unit,
    private val dirty: Int
) {

    @Composable
    fun LazyItemScope.Item(index: Int) {
        // The index must lie within items, or this throws IndexOutOfBoundsException.
        val date = items[index]

        val dayOfWeekModifier = Modifier
            .width(100.dp)
            .height(40.dp)
            .padding(horizontal = paddingSmall)
        // When selectedDate is null, no chip is highlighted.
        val isSelected = selectedDate != null && selectedDate == date

        val selectedChipColour = if (isSelected) {
            MaterialTheme.colors.primary
        } else {
            ColourHelper.getDisabledColour(MaterialTheme.colors.isLight)
        }

        val dayOfWeekBackgroundModifier = dayOfWeekModifier
            .background(color = selectedChipColour, shape = RoundedCornerShape(10))
        // Keying on onClick and date keeps the same listener instance across recompositions until
        // either value changes, so the clickable modifier receives an equal lambda.
        val dayOfWeekClickListener = remember(onClick, date) { DateBarClick(onClick, date) }
        val dayOfWeekClickModifier = dayOfWeekBackgroundModifier.clickable(onClick = dayOfWeekClickListener)

        Box(dayOfWeekClickModifier, contentAlignment = Alignment.Center) {
            // The pattern asks for the short weekday and the day, split over two lines.
            var ddMMM = PlaybackUtils.getDateString(date, "EEE\ndd")
            if (date == PlaybackUtils.getTodaysPosition()) {
                // For today, the weekday line is replaced by the uppercased today string, while
                // the day line stays.
                ddMMM = stringResource(R.string.today).uppercase() + "\n" + PlaybackUtils.getDateString(date, "dd")
            }
            Text(
                ddMMM,
                color = Color.White,
                fontSize = textSmall,
                textAlign = TextAlign.Center
            )
        }
    }
}

/** A date chip's click: hands its date to the bar's callback. */
internal class DateBarClick(private val onClick: (date: Int) -> Unit, private val date: Int) : () -> Unit {
    override fun invoke() = onClick(date)
}
