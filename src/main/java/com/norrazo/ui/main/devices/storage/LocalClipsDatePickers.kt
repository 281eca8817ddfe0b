/*
 * Two Compose pickers for a day of local clips: a platform CalendarView wrapped in AndroidView,
 * and a text field that parses typed days with the pattern shown as its label. Both report a Date
 * through a callback and keep no selection of their own except the typed text.
 */
package com.norrazo.ui.main.devices.storage

import android.widget.CalendarView
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import com.norrazo.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

private const val DATE_INPUT_PATTERN = "yyyy-MM-dd"

/** A calendar that opens on [initialDate] and hands each picked day to [onDateSelected]. */
@Composable
fun DatePicker(initialDate: Date, onDateSelected: (Date) -> Unit) {
    // The listener is set in update so it always calls the latest onDateSelected.
    // Calendar.getInstance keeps the current time of day, so a picked day carries the present
    // hour, not midnight.
    AndroidView(
        modifier = Modifier.fillMaxWidth(),
        factory = { context ->
            CalendarView(context).apply {
                date = initialDate.time
                // maxDate is set once in the factory and so stays at the moment the view was
                // created.
                maxDate = System.currentTimeMillis()
            }
        },
        update = { calendarView ->
            calendarView.setOnDateChangeListener { _, year, month, dayOfMonth ->
                onDateSelected(Calendar.getInstance().apply { set(year, month, dayOfMonth) }.time)
            }
        }
    )
}

/**
 * A field to type a day in (yyyy-MM-dd), starting at [initialDate], beside a calendar icon that
 * calls [calendarIconCallback]. A whole valid day typed is handed to [onDateEntered].
 */
@Composable
fun DateInputDialog(initialDate: Date?, calendarIconCallback: () -> Unit, onDateEntered: (Date) -> Unit) {
    // Strict parsing rejects a month 13, or a day 30 in February, instead of rolling it over.
    val format = remember { SimpleDateFormat(DATE_INPUT_PATTERN, Locale.getDefault()).apply { isLenient = false } }
    // The text resets when a new initialDate arrives. A null date starts the field empty.
    var text by remember(initialDate) { mutableStateOf(initialDate?.let { format.format(it) }.orEmpty()) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Only a complete 10-character entry is parsed. Shorter input or a parse failure calls
        // nothing but keeps the text.
        OutlinedTextField(
            value = text,
            onValueChange = { value ->
                text = value
                if (value.length == DATE_INPUT_PATTERN.length) runCatching { format.parse(value) }.getOrNull()?.let(onDateEntered)
            },
            label = { Text(DATE_INPUT_PATTERN) },
            singleLine = true,
            modifier = Modifier.weight(1f)
        )
        IconButton(onClick = calendarIconCallback) {
            Icon(painter = painterResource(id = R.drawable.ic_calendar_02), contentDescription = null)
        }
    }
}
