/*
 * Shows and edits one device's automatic-reboot settings: an on/off switch, a schedule mode of
 * daily, weekly or monthly, a day picker for the weekly and monthly modes, and a reboot time.
 * Callers start it through the companion intent(), which puts the Device into the extras; the view
 * model factory reads it back. Composables read LiveData from the view model and send each user
 * choice back as an Action through onAction, so the controls only change once the view model
 * publishes a new value. The configuration is loaded when the screen first composes. It is saved
 * before finish() on both system back and the app bar navigation click.
 */
package com.norrazo.ui.main.devices.maintenance

import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.RadioButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import com.norrazo.ui.compose.composable.Loader
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.paddingLarge
import java.time.LocalTime
import java.time.format.DateTimeFormatter

class MaintenanceActivity : AppCompatActivity() {
    /**
     * Lazy: the factory lambda runs the first time the view model is read, which is during
     * MaintenanceScreen's first composition. An intent without the DEVICE_ARG extra throws
     * IllegalArgumentException at that moment and crashes the screen.
     */
    val maintenanceViewModel by viewModels<MaintenanceViewModel> {
        MaintenanceViewModel.Factory(
            intent.getParcelableExtra(DEVICE_ARG) ?: throw IllegalArgumentException(
                "Device was null!!"
            )
        )
    }

    companion object {
        /**
         * The same key is used to write the extra in intent() and to read it in the view model
         * factory, so the two stay paired.
         */
        private const val DEVICE_ARG = "device_arg"

        /**
         * A null device throws here, in the caller, before any Intent is built, rather than later
         * inside the activity.
         */
        fun intent(context: Context, device: Device?): Intent =
            Intent(context, MaintenanceActivity::class.java).apply {
                // The device is stored as a parcelable extra, because the view model factory reads
                // it back with getParcelableExtra.
                putExtra(DEVICE_ARG, device ?: throw IllegalArgumentException("Device cannot be null"))
            }
    }

    @Composable
    fun MaintenanceScreen() {
        // observeAsState without an initial value yields null until the LiveData first emits, so
        // all three observed values can be null on early frames.
        val state: ApiState? by maintenanceViewModel.apiState().observeAsState()
        val isAutoRebootEnabled: Boolean? by maintenanceViewModel.isAutoRebootEnabled().observeAsState()
        val scheduleMode: MaintenanceViewModel.ScheduleMode? by maintenanceViewModel.scheduleMode().observeAsState()
        val onAction = maintenanceViewModel::onAction

        // Keyed on Unit, so the load runs once each time this composable enters composition. After
        // the activity is recreated it runs again against the view model instance that was kept.
        LaunchedEffect(Unit) {
            maintenanceViewModel.loadAutoRebootConfiguration()
        }

        // Replaces the default back behaviour, so the configuration is saved before the activity
        // closes. The app bar click below follows the same save-then-finish order.
        BackHandler {
            maintenanceViewModel.saveAutoRebootConfiguration()
            finish()
        }

        Scaffold(
            topBar = {
                AppBar(
                    title = stringResource(id = R.string.devices_actions_title_maintenance),
                    onNavClick = {
                        maintenanceViewModel.saveAutoRebootConfiguration()
                        finish()
                    }
                )
            },
            content = { padding ->
                if (state == ApiState.LOADING) {
                    // While the request is LOADING, only the loader is drawn, which replaces the
                    // whole settings body.
                    Loader()
                } else {
                    // When not loading, nothing is drawn until the enabled flag has a value. That
                    // covers the frames before the first load result and any state in which the
                    // flag never arrives.
                    if (isAutoRebootEnabled != null) {
                        Column(modifier = Modifier.padding(padding)) {
                            EnableAutoReboot(isAutoRebootEnabled, onAction)
                            // scheduleMode may still be null here; Schedule treats null as DAILY.
                            Schedule(scheduleMode, onAction)
                        }
                    }
                }
            }
        )
    }

    @Composable
    fun Schedule(scheduleMode: MaintenanceViewModel.ScheduleMode?, onAction: (MaintenanceViewModel.Action) -> Unit) {
        // Until the view model publishes a mode, the card shows and selects DAILY.
        val scheduleModeValue: MaintenanceViewModel.ScheduleMode =
            scheduleMode ?: MaintenanceViewModel.ScheduleMode.DAILY
        // Plain remember, so the expanded state resets to collapsed if the activity is recreated.
        val isExpanded: MutableState<Boolean> = remember { mutableStateOf(false) }

        SwannCard(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            val interactionSource = remember { MutableInteractionSource() }
            Column(
                modifier = Modifier
                    .clickable(interactionSource, null) {
                        isExpanded.value = !isExpanded.value
                    }
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.padding(paddingLarge),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.schedule),
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.weight(1f)
                    )
                    Text(text = stringResource(id = scheduleModeValue.resource))
                    Icon(
                        painter = painterResource(id = com.hbb20.R.drawable.ccp_ic_arrow_drop_down),
                        contentDescription = null
                    )
                }
                // Each mode gets its own animated row, so the three options expand and collapse as
                // separate items under the header.
                MaintenanceViewModel.ScheduleMode.values().forEach { mode ->
                    ExpandAnimatedVisibility(isExpanded.value) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Clicking collapses the list first and then sends the action. The
                            // selected dot only moves once the view model's scheduleMode LiveData
                            // changes.
                            RadioButton(
                                selected = scheduleModeValue == mode,
                                onClick = {
                                    isExpanded.value = false
                                    onAction(
                                        MaintenanceViewModel.Action.SetScheduleMode(
                                            mode
                                        )
                                    )
                                }
                            )
                            Text(
                                modifier = Modifier.weight(1f),
                                text = stringResource(id = mode.resource)
                            )
                        }
                    }
                }

                // Only the weekly and monthly modes add a day picker inside the card. DAILY needs
                // nothing beyond the shared time card added after it.
                when (scheduleModeValue) {
                    MaintenanceViewModel.ScheduleMode.DAILY -> {
                    }

                    MaintenanceViewModel.ScheduleMode.WEEKLY -> {
                        WeeklySelector(onAction)
                    }

                    MaintenanceViewModel.ScheduleMode.MONTHLY -> {
                        MonthlySelector(onAction)
                    }
                }
            }
        }

        // The reboot time applies to every schedule mode
        DailySelector(onAction)
    }

    @Composable
    fun MonthlySelector(onAction: (MaintenanceViewModel.Action) -> Unit) {
        // The fixed list of day numbers 1..31 is built once per composition and not rebuilt on
        // every recomposition.
        val dayOfMonthItems = remember { (1..31).toList() }

        val monthlyDropdownExpanded: MutableState<Boolean> = remember { mutableStateOf(false) }
        // The day is read straight from the view model here, rather than passed in by Schedule.
        val dayOfMonth: Int? by maintenanceViewModel.dayOfMonth().observeAsState()

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable {
                    // Tapping anywhere in this section, header or list, toggles the day list.
                    monthlyDropdownExpanded.value = !monthlyDropdownExpanded.value
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(paddingLarge, paddingLarge),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.on_the_day_of_month),
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                // Until the day of month is loaded, the header shows only its label, with no value
                // and no arrow.
                dayOfMonth?.let {
                    // The day is 1-based and the array index is 0-based, so day 1 reads entry 0
                    // and day 31 reads entry 30. The value must lie between 1 and the array's
                    // length.
                    val daysOfMonth =
                        stringArrayResource(id = R.array.days_of_every_month)[it - 1]
                    Text(text = daysOfMonth)
                    Icon(
                        painter = painterResource(id = com.hbb20.R.drawable.ccp_ic_arrow_drop_down),
                        contentDescription = null
                    )
                }
            }
            ExpandAnimatedVisibility(monthlyDropdownExpanded.value) {
                Column {
                    dayOfMonthItems.forEach { day ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Sends the chosen day and then collapses the list. The selection mark
                            // follows the observed value, not the click.
                            RadioButton(
                                selected = dayOfMonth == day,
                                onClick = {
                                    onAction(MaintenanceViewModel.Action.SetDayOfMonth(day))
                                    monthlyDropdownExpanded.value = false
                                }
                            )
                            Text(
                                modifier = Modifier.weight(1f),
                                text = day.toString()
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun WeeklySelector(onAction: (MaintenanceViewModel.Action) -> Unit) {
        // The initial value makes this non-null, so SUNDAY is displayed until the view model emits
        // its own day.
        val dayOfWeek: MaintenanceViewModel.DayOfWeek by maintenanceViewModel.dayOfWeek()
            .observeAsState(MaintenanceViewModel.DayOfWeek.SUNDAY)
        val isExpanded: MutableState<Boolean> = remember { mutableStateOf(false) }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable {
                    // Tapping the section opens the dropdown; the dropdown's dismiss and item
                    // callbacks close it again.
                    isExpanded.value = !isExpanded.value
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(paddingLarge, paddingLarge),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.day_of_week),
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                // The Box anchors the dropdown popup to the current-day label and its arrow.
                Box {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(text = stringResource(id = dayOfWeek.resource))
                        Icon(
                            painter = painterResource(id = com.hbb20.R.drawable.ccp_ic_arrow_drop_down),
                            contentDescription = null
                        )
                    }
                    DropdownMenu(
                        expanded = isExpanded.value,
                        onDismissRequest = {
                            isExpanded.value = false
                        }
                    ) {
                        // Every DayOfWeek constant is offered, in declaration order.
                        MaintenanceViewModel.DayOfWeek.values().forEach { day ->
                            DropdownMenuItem(
                                onClick = {
                                    isExpanded.value = false
                                    onAction(
                                        MaintenanceViewModel.Action.SetDayOfWeek(day)
                                    )
                                }
                            ) {
                                Text(text = stringResource(id = day.resource))
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun DailySelector(onAction: (MaintenanceViewModel.Action) -> Unit) {
        val observedTime: LocalTime? by maintenanceViewModel.time().observeAsState()
        // The 12-hour pattern with an AM/PM marker renders 14:05 as 02:05 followed by the locale's
        // PM text.
        val formatter = remember { DateTimeFormatter.ofPattern("hh:mm a") }
        // Nothing to show until the time has been loaded
        val time: LocalTime = observedTime ?: return
        SwannCard(
            modifier = Modifier
                .padding(top = paddingLarge)
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable {
                    // The dialog opens at the currently shown time, so confirming it without
                    // changes sends that same hour and minute back.
                    showTimePickerDialog(time, onAction)
                }
        ) {
            Row(
                modifier = Modifier.padding(paddingLarge),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.time),
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                Text(text = time.format(formatter))
            }
        }
    }

    fun showTimePickerDialog(
        time: LocalTime,
        onAction: (MaintenanceViewModel.Action) -> Unit
    ) {
        // is24HourView is false, so the picker shows AM/PM. The listener still receives a 0 to 23
        // hour, so choosing 2:30 PM sends SetTime(14, 30).
        TimePickerDialog(this, { _, hour: Int, min: Int ->
            onAction(MaintenanceViewModel.Action.SetTime(hour, min))
        }, time.hour, time.minute, false).show()
    }


    @Composable
    fun EnableAutoReboot(
        isAutoRebootEnabled: Boolean?,
        onAction: (MaintenanceViewModel.Action) -> Unit
    ) {
        SwannCard(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            Row(
                modifier = Modifier.padding(paddingLarge),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.enable_auto_reboot),
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                // The switch holds no state of its own. A toggle sends the requested value, and
                // the switch flips only when isAutoRebootEnabled updates. Null is shown as off,
                // although MaintenanceScreen only calls this once the value is non-null.
                Switch(
                    checked = isAutoRebootEnabled ?: false,
                    onCheckedChange = {
                        onAction(MaintenanceViewModel.Action.EnableAutoReboot(it))
                    }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole screen is composed inside the app's NorraZoSurface wrapper.
        setContent {
            NorraZoSurface {
                MaintenanceScreen()
            }
        }
    }
}
