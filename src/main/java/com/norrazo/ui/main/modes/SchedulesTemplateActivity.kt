/*
 * Lets the user pick a time for each of four schedule templates, two weekday and two weekend, and
 * save them through a shared view model. Each card observes its template's hour and minute, shows
 * them as a 12-hour string, and opens a time picker when tapped. The picked time goes back to the
 * view model through either the weekday or the weekend setter. The screen observes the view
 * model's saving flag and swaps the list and save button for a progress bar while it is set.
 * Saving passes the view model two callbacks: one shows a network-error toast and the other closes
 * the activity.
 */
package com.norrazo.ui.main.modes

import android.app.TimePickerDialog
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import com.norrazo.ui.compose.composable.ExpansionPanel
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.sizes

/**
 * Screen for editing the weekday and weekend schedule template times.
 */
class SchedulesTemplateActivity : ComponentActivity() {

    /**
     * Created lazily through ViewModelProvider and scoped to this activity, so the same instance
     * and its template times survive configuration changes such as rotation. The first access
     * happens during composition.
     */
    val viewModel: SchedulesTemplateViewModel by lazy {
        ViewModelProvider(this)[SchedulesTemplateViewModel::class.java]
    }

    /**
     * Only installs the Compose content; the screen's data lives in the view model or in the
     * composables' remembered state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NorraZoSurface {
                SchedulesTemplate()
            }
        }
    }

    /**
     * Shows one template's description, current time and mode, and lets the user edit its time.
     * isWeekday decides which view model setter receives the picked time, so it must match the
     * template's group.
     */
    private
    @Composable
    fun ScheduleTemplateCard(template: SchedulesTemplateViewModel.Template, isWeekday: Boolean) {
        val context = LocalContext.current
        val haptics = LocalHapticFeedback.current

        // Until the LiveData emits, the pair defaults to (0, 0), which renders as "12:00 am" and
        // also seeds the picker.
        val hourMinutes by template.hourMinutes.observeAsState(Pair(0, 0))
        val hour = hourMinutes.first
        val minutes = hourMinutes.second

        // A tap plays a haptic pulse and opens a TimePickerDialog in 12-hour mode, preset to the
        // displayed hour and minutes. The card shows a new time only when hourMinutes emits one.
        SwannCard(
            modifier = Modifier.clickable(onClick = {
                haptics.performHapticFeedback(HapticFeedbackType.LongPress)

                val timePicker = TimePickerDialog(
                    context,
                    { _, selectedHour, selectedMinutes ->
                        haptics.performHapticFeedback(HapticFeedbackType.LongPress)

                        // The picked time is keyed by template.id, and weekday and weekend times
                        // go through separate setters.
                        if (isWeekday) {
                            viewModel.setWeekdayTime(template.id, selectedHour, selectedMinutes)
                        } else {
                            viewModel.setWeekendTime(template.id, selectedHour, selectedMinutes)
                        }
                    },
                    hour,
                    minutes,
                    false
                )

                title = template.description
                timePicker.show()
            })
        ) {
            Column(
                modifier = Modifier
                    .padding(
                        top = MaterialTheme.sizes().extraSmall,
                        start = MaterialTheme.sizes().small,
                        end = MaterialTheme.sizes().small,
                        bottom = MaterialTheme.sizes().extraSmall
                    ),
            ) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        text = template.description,
                        modifier = Modifier.weight(1.0f),
                        style = MaterialTheme.typography.titleMedium
                    )
                }

                Row(modifier = Modifier.fillMaxWidth()) {
                    // Crossfade is keyed on the formatted string, so it animates only when the
                    // displayed text changes, not on every recomposition.
                    Crossfade(
                        targetState = getTime(hour, minutes),
                        modifier = Modifier.weight(1.0f)
                    ) { time ->
                        Text(time, style = MaterialTheme.typography.bodyMedium)
                    }
                    // The template mode is shown beside the time, with an elevation shadow.
                    Text(
                        text = template.mode,
                        modifier = Modifier.shadow(elevation = 40.dp),
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
    }

    /**
     * Converts a 24-hour time to a zero-padded 12-hour string with an am/pm suffix. Example: hour
     * 13 and minutes 5 give displayHour 1 and "01:05 pm". Hour 0 gives "12:05 am", and hour 12
     * stays 12 and is marked pm.
     */
    private fun getTime(hour: Int, minutes: Int): String {
        // Hours 13 to 23 lose 12, midnight becomes 12, and hours 1 to 12 pass through unchanged.
        val displayHour = if (hour > 12) hour - 12 else if (hour == 0) 12 else hour
        return "${if (displayHour < 10) "0$displayHour" else displayHour}:${if (minutes < 10) "0$minutes" else minutes} ${if (hour >= 12) "pm" else "am"}"
    }

    /**
     * Root screen: two collapsible groups of template cards above a save button, all replaced by a
     * progress bar while a save runs.
     */
    @Composable
    fun SchedulesTemplate() {

        // Defaults to false, so the list is visible before the view model's first emission.
        val isSaving by viewModel.isSaving.observeAsState(false)

        // Both groups start expanded. Plain remember keeps this state across recompositions but
        // not across activity recreation.
        val showingWeekday = remember { mutableStateOf(true) }
        val showingWeekend = remember { mutableStateOf(true) }

        val haptics = LocalHapticFeedback.current

        // The Box stacks the progress bar, the list and the floating button. TopStart places the
        // bar and the list at the top, while the button sets its own alignment to the bottom end.
        Box(contentAlignment = Alignment.TopStart) {
            ExpandAnimatedVisibility(visible = isSaving) {
                LinearProgressIndicator()
            }
            // The list is hidden, not just disabled, during a save, so no card can be tapped while
            // it runs.
            ExpandAnimatedVisibility(visible = !isSaving) {
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(
                            start = MaterialTheme.sizes().large,
                            end = MaterialTheme.sizes().large,
                            bottom = MaterialTheme.sizes().medium + 80.dp // Floating Action Button size
                        ),
                    verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top),
                    horizontalAlignment = Alignment.Start,

                    ) {
                    // The weekday panel holds the early and evening weekday templates, and passing
                    // true routes their picks to setWeekdayTime.
                    ExpansionPanel(
                        title = getString(R.string.weekday),
                        description = "Set your weekday schedules",
                        expanded = showingWeekday,
                        expandableComposable = {
                            ScheduleTemplateCard(
                                SchedulesTemplateViewModel.Template.WEEKDAY_EARLY,
                                true
                            )
                            ScheduleTemplateCard(
                                SchedulesTemplateViewModel.Template.WEEKDAY_EVE,
                                true
                            )
                        },
                        dropDownSize = 18.dp
                    )
                    // The weekend panel mirrors the weekday one but passes false, so its picks go
                    // to setWeekendTime.
                    ExpansionPanel(
                        title = getString(R.string.weekend),
                        description = "Set your weekend schedules",
                        expanded = showingWeekend,
                        expandableComposable = {
                            ScheduleTemplateCard(
                                SchedulesTemplateViewModel.Template.WEEKEND_EARLY,
                                false
                            )
                            ScheduleTemplateCard(
                                SchedulesTemplateViewModel.Template.WEEKEND_EVE,
                                false
                            )
                        },
                        dropDownSize = 18.dp
                    )

                }
            }
            // Saves the templates' times for every day (the list's bottom padding leaves it room).
            if (!isSaving) FloatingActionButton(
                onClick = { viewModel.saveSchedules({ Toast.makeText(this@SchedulesTemplateActivity, R.string.network_error, Toast.LENGTH_LONG).show() }) { finish() } },
                modifier = Modifier.align(Alignment.BottomEnd).padding(MaterialTheme.sizes().large)
            ) { Icon(Icons.Filled.Done, getString(R.string.common_save)) }
        }
    }
}
