/*
 * Shows a dialog for picking an hours-and-minutes duration, using two wrapped platform number
 * wheels. DurationPickerDialog owns the hour and minute state and passes each value down to a
 * NumberPicker. Changes come back through callbacks, so each wheel only displays state held above
 * it. The dialog is drawn only while the caller's boolean state is true. Cancel, outside dismissal
 * and confirm all set it false, and confirm also reports the chosen pair.
 */
package com.norrazo.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.norrazo.R

@Composable
fun DurationPickerDialog(
    dialogState: MutableState<Boolean>,
    onOkay: (Int, Int) -> Unit,
) {
    // Remembered outside the if-block, so reopening the dialog restores the last picked values
    // instead of 0 h 30 min, as long as this composable stays in composition.
    val hours = remember { mutableIntStateOf(0) }
    val minutes = remember { mutableIntStateOf(30) }

    if (dialogState.value) {
        // Confirm is disabled only when both values are zero, e.g. 0 h 0 min, while 0 h 5 min is
        // accepted. It hides the dialog before calling onOkay.
        AlertDialog(
            onDismissRequest = {
                dialogState.value = false
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        dialogState.value = false
                        onOkay(hours.intValue, minutes.intValue)
                    },
                    enabled = hours.intValue != 0 || minutes.intValue != 0
                ) {
                    Text(stringResource(R.string.okay))
                }
            },
            dismissButton = {
                TextButton(onClick = { dialogState.value = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.select_duration)) },
            text = {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Matching weighted spacers on both ends center the pickers within the row.
                    Spacer(modifier = Modifier.weight(1f))
                    // Hours run 0..11 and minutes 0..59, so the longest duration is 11 h 59 min.
                    NumberPicker(
                        value = hours.intValue,
                        range = 0..11,
                        onValueChange = { hours.intValue = it },
                        label = stringResource(R.string.hours),
                    )
                    NumberPicker(
                        value = minutes.intValue,
                        range = 0..59,
                        onValueChange = { minutes.intValue = it },
                        label = stringResource(R.string.minutes),
                    )
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        )
    }
}

@Composable
fun NumberPicker(
    value: Int,
    range: IntRange,
    onValueChange: (Int) -> Unit,
    label: String = ""
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The factory runs once per view, so min and max come from the first range seen. Update
        // runs on recomposition, re-setting the value and re-registering the listener so the
        // newest onValueChange is called.
        AndroidView(
            factory = { context ->
                android.widget.NumberPicker(context).apply {
                    minValue = range.first
                    maxValue = range.last
                    // Without this, scrolling past 59 would wrap around to 0.
                    wrapSelectorWheel = false
                }
            },
            modifier = Modifier.wrapContentSize(),
            update = { picker ->
                // Keep the picker in sync with the current value
                picker.value = value
                picker.setOnValueChangedListener { _, _, newVal ->
                    onValueChange(newVal)
                }
            }
        )
        // The default empty label adds no Text.
        if (label.isNotEmpty()) {
            Text(label)
        }
    }
}
