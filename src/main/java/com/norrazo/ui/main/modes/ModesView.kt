/*
 * Draws the Modes screen: a loading state until the active mode is known, then the mode buttons, a
 * pause section, a schedule card and an optional add-widget prompt, with a mode-edit overlay on
 * top. ModesView reads LiveData from ModesViewModel, ModesRepository, SchedulesRepository,
 * MainRepository and SubscriptionRepository through observeAsState, so each emission recomposes
 * the part that reads it. Clicks are passed to handler factories such as ModeSelectionClick and
 * ShowDurationPickerClick, which get the view models and context. One remembered flag,
 * showDurationPicker, links the Paused button to DurationPickerDialog. SchedulesCard picks one of
 * three layouts from the schedules list and the timezone, and SelectModesEditActionSheet returns
 * the chosen mode name, or null, through its onDone callback.
 */
package com.norrazo.ui.main.modes

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.norrazo.R
import com.norrazo.app_widget.ModesWidget
import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.UpcomingModeChange
import com.norrazo.repositories.Mode
import com.norrazo.repositories.ModesRepository
import com.norrazo.repositories.SchedulesRepository
import com.norrazo.ui.compose.buttonSmallHeight
import com.norrazo.ui.compose.iconExtraSmall
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.compose.composable.RowSpacerFill
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.RowSpacerSmall
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.measureComposableSize
import com.norrazo.ui.compose.composable.AlarmHeader
import com.norrazo.ui.compose.composable.CardIconText
import com.norrazo.ui.compose.composable.IconText
import com.norrazo.ui.compose.composable.ModesButton
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.devices.DeviceSettingsTimezoneActivity
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel
import com.norrazo.widgets.DurationPickerDialog
import java.text.SimpleDateFormat
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Shared 12-hour time pattern: "hh" is the hour from 01 to 12 with a leading zero and "a" is the
 * AM/PM marker in the default locale, so 14:05 formats as "02:05 PM".
 */
val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("hh:mm a")

/**
 * Screen entry point; it needs both view models because mode clicks and the pro-monitoring header
 * use alarmViewModel, while schedules, device counts and pause state come from modesViewModel.
 */
@Composable
fun ModesView(modesViewModel: ModesViewModel, alarmViewModel: AlarmViewModel){
    // A Unit key runs this block once when ModesView enters composition and never again on
    // recomposition, so the orientation lock is requested once per visit.
    LaunchedEffect(Unit){
        MainRepository.lockPortrait()
    }
    // A separate one-shot effect starts the schedule fetch; schedulesApiState below reports its
    // progress.
    LaunchedEffect(Unit){
        modesViewModel.fetchSchedules()
    }
    val context = LocalContext.current
    // observeAsState without an initial value gives null until the LiveData first emits, so every
    // read below that has no initial value must handle null.
    val editModes = MainRepository.editModes().observeAsState()
    val activeMode = ModesRepository.activeMode.observeAsState()
    val scheduleApiState = modesViewModel.schedulesApiState.observeAsState()
    // One observation per mode; each count goes to the matching ModesButton.
    val devicesInHomeMode = modesViewModel.getDevicesInMode(Mode.HOME).observeAsState()
    val devicesInNightMode = modesViewModel.getDevicesInMode(Mode.NIGHT).observeAsState()
    val devicesInAwayMode = modesViewModel.getDevicesInMode(Mode.AWAY).observeAsState()
    val devicesInPausedMode = modesViewModel.getDevicesInMode(Mode.PAUSED).observeAsState()
    val isPauseModeSupported = modesViewModel.isPauseModeSupported().observeAsState()
    // The false initial value makes this state non-null from the first frame.
    val isShowBottomSheetDialog = modesViewModel.isShowBottomSheetDialog().observeAsState(false)
    val currentSubscription = SubscriptionRepository.getCurrentActiveSubscriptionType().observeAsState()

    // The two visibility blocks use opposite conditions on activeMode: the loading screen shows
    // while it is null, and the content fades in once a mode arrives.
    FadeAnimatedVisibility(
        visible = activeMode.value == null,
        content = { FullScreenLoading() }
    )

    FadeAnimatedVisibility(visible = activeMode.value != null) {
        //Scrollable
        Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())){
            // The alarm header only appears when isSubscriptionProMonitoring accepts the current
            // subscription; it also receives null while the subscription has not loaded yet.
            if (SubscriptionRepository.isSubscriptionProMonitoring(currentSubscription.value)) {
                //Reuse alarm header
                Box(modifier = Modifier.padding(paddingSmall, 0.dp)) { AlarmHeader(alarmViewModel = alarmViewModel) }
            }
            Column(modifier = Modifier.padding(paddingLarge, 0.dp)) {
                ColumnSpacerMedium()
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Title(text = stringResource(id = R.string.title_menu_modes))
                    RowSpacerFill()
                    ModeIconButton()
                }
                ColumnSpacerMedium()
                // The flag is declared outside the button Row so that the Paused button's click
                // handler and DurationPickerDialog further down share the same state object; plain
                // remember keeps it across recompositions only.
                val showDurationPicker = remember { mutableStateOf(false) }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    // Home, Night and Away all go through this one lambda, which builds a
                    // ModeSelectionClick handler and calls it with the tapped mode; Paused uses a
                    // different handler.
                    val onModesButtonClick: (Mode) -> Unit = { mode ->
                        ModeSelectionClick(alarmViewModel, modesViewModel, context)(mode)
                    }
                    ModesButton(
                        mode = Mode.HOME,
                        activeMode = activeMode.value == Mode.HOME,
                        devicesInMode = devicesInHomeMode.value,
                        onClick = { onModesButtonClick(Mode.HOME) }
                    )
                    ModesButton(
                        mode = Mode.NIGHT,
                        activeMode = activeMode.value == Mode.NIGHT,
                        devicesInMode = devicesInNightMode.value,
                        onClick = { onModesButtonClick(Mode.NIGHT) }
                    )
                    ModesButton(
                        mode = Mode.AWAY,
                        activeMode = activeMode.value == Mode.AWAY,
                        devicesInMode = devicesInAwayMode.value,
                        onClick = { onModesButtonClick(Mode.AWAY) }
                    )
                    // The flag is a nullable Boolean, so both null and false hide the Paused
                    // button until support is confirmed.
                    if(isPauseModeSupported.value == true){
                        ModesButton(
                            mode = Mode.PAUSED,
                            activeMode = activeMode.value == Mode.PAUSED,
                            devicesInMode = devicesInPausedMode.value,
                            onClick = ShowDurationPickerClick(alarmViewModel, showDurationPicker, context)
                        )
                    }
                }
                ColumnSpacerMedium()
                // Text appears only when the active mode has a non-null expositionResource;
                // otherwise nothing is drawn between the two spacers.
                activeMode.value?.expositionResource?.let { Text(text = stringResource(id = it)) }
                ColumnSpacerMedium()
                //Pause Mode Section
                if(isPauseModeSupported.value == true){
                    // This is observed only inside the pause section, so upcoming changes are
                    // watched only while pause mode is supported.
                    val upcomingModeChange = modesViewModel.upcomingModeChanges().observeAsState()
                    // The dialog reads and clears showDurationPicker; the chosen duration
                    // goes to changeMode(PAUSED) in minutes.
                    DurationPickerDialog(showDurationPicker, PausedModeDurationPicked(modesViewModel))
                    // The card expands only when the active mode is PAUSED, so it can stay in the
                    // tree while collapsed.
                    PausedModeCard(
                        activeMode.value,
                        upcomingModeChange.value,
                        modesViewModel
                    )
                }
                //Schedule Section
                // The schedule box keeps the measured height of the schedule card while its content changes
                var scheduleCardHeight by remember { mutableStateOf(0.dp) }
                // Density converts the measured pixel height into dp, because the Box height below
                // is set in dp.
                val density = LocalDensity.current
                // ScheduleCardWrapper is measured on its own and the result is stored: 630 px at
                // density 3.0 becomes 210 dp. Until the first callback the height stays 0.dp.
                measureComposableSize({ ScheduleCardWrapper() }) { size ->
                    scheduleCardHeight = with(density) { size.height.toDp() }
                }
                // Fixing the Box to the measured card height lets the loading spinner, the retry
                // button and the real card share one slot, so switching between them does not move
                // the content below.
                Box(modifier = Modifier.height(scheduleCardHeight).fillMaxWidth()) {
                    // null is grouped with UNSPECIFIED and LOADING, so the spinner also shows
                    // before the state LiveData has emitted anything.
                    when(scheduleApiState.value){
                        null, ApiState.UNSPECIFIED, ApiState.LOADING -> FullScreenLoading()
                        ApiState.ERROR -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            // Retry uses the theme error colour with white text;
                            // RefreshSchedulesClick builds its click action from modesViewModel.
                            Button(
                                onClick = RefreshSchedulesClick(modesViewModel),
                                colors = ButtonDefaults.buttonColors(
                                    backgroundColor = MaterialTheme.colors.error,
                                    contentColor = Color.White
                                )
                            ) {
                                Text(text = stringResource(id = R.string.retry))
                            }
                        }
                        // Only SUCCESS draws the real card, which is the same composable measured
                        // above, so the heights match.
                        ApiState.SUCCESS -> ScheduleCardWrapper()
                    }
                }
                val timestampAdded = ModesRepository.widgetAddedTimeStamp().observeAsState()
                // Keying on the widget-added timestamp rebuilds this block when the timestamp
                // changes, which makes it query AppWidgetManager again; otherwise the widget list
                // is re-read only when this block recomposes.
                key(timestampAdded.value) {
                    // getAppWidgetIds returns the IDs of every placed instance of ModesWidget, so
                    // an empty array means none is on the home screen.
                    val widgetIds: IntArray = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, ModesWidget::class.java))
                    // The add-widget prompt appears only while no ModesWidget instance exists.
                    if(widgetIds.isEmpty()){
                        Row(
                            modifier = Modifier,
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The fill spacer pushes the text button to the trailing edge of the
                            // row.
                            RowSpacerFill()
                            TextButton(
                                onClick = AddWidgetClick(context),
                                colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colors.onSurface)
                            ) {
                                Text(text = stringResource(id = R.string.add_widget))
                            }
                        }
                    }
                }
            }
        }
    } //End First Visible or Not

    // The edit sheet opens while editModes is set and closes when it is cleared.
    ExpandAnimatedVisibility(visible = editModes.value == true) {
        // The sheet's result, a mode name or null, goes to the handler that ModeEditResultHandler
        // builds from modesViewModel and context.
        SelectModesEditActionSheet(onDone = ModeEditResultHandler(modesViewModel, context))
    }
}

@Composable
private fun RowScope.ModeIconButton(){
    val context = LocalContext.current
    IconButton(
        onClick = { context.startActivity(Intent(context, ModesEditActivity::class.java)) },
        modifier = Modifier.padding(paddingSmall),
        content = { Icon(
            painter = painterResource(id = R.drawable.ic_edit_mode),
            contentDescription = stringResource(id = R.string.edit_mode)
        ) }
    )
}


@Composable
private fun PausedModeCard(activeMode: Mode?, upcomingModeChange: UpcomingModeChange?, viewModel: ModesViewModel){
    // Observed even while the card is collapsed; null counts as no conflict.
    val isInterrupted = viewModel.isScheduleConflictingWithPauseMode().observeAsState()
    ExpandAnimatedVisibility(visible = activeMode == Mode.PAUSED) {
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            SwannCard { pausedModeCardContent(upcomingModeChange, viewModel) }
            // The orange warning shows only when a conflict is reported as true, with no bottom
            // padding so it sits right under the card.
            if (isInterrupted.value == true){
                IconText(icon = R.drawable.ic_info, text = stringResource(id = R.string.pause_mode_schedule_warning), color = colorResource(id = R.color.orange_warning), modifier = Modifier.padding(paddingLarge, paddingMedium, paddingLarge, 0.dp))
            }
        }
    }
}

@Composable
internal fun ScheduleCardWrapper(){
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        ColumnSpacerLarge()
        SchedulesCard()
        ColumnSpacerExtraLarge()
    }
}

@Composable
private fun SchedulesCard(){
    val context = LocalContext.current
    // The schedule list, the next schedule and the timezone each start as null until their
    // LiveData emits.
    val schedules = SchedulesRepository.getSchedulesLive().observeAsState()
    val nextSchedule = SchedulesRepository.observeNextSchedule().observeAsState()
    val timezone = MainRepository.getTimezone().observeAsState()

    // The Calendar is set to GMT, but SimpleDateFormat formats in its own default time zone, so
    // "Z" gives the device's RFC 822 offset, for example "+0100".
    val cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
    val sdf = SimpleDateFormat("Z", Locale.getDefault()) //Z or z
    val formattedDate = sdf.format(cal.time)

    // A null schedule list has two meanings: with no timezone the user is asked to set one, and
    // with a timezone the card shows a spinner while schedules load.
    if(schedules.value == null){
        if(timezone.value == null){
            Title(text = stringResource(id = R.string.title_menu_schedules))
            ColumnSpacerMedium()
            CardIconText(
                icon = R.drawable.ic_time,
                text = stringResource(id = R.string.schedules_timezone_not_set),
                cta = true,
                ctaClick = { context.startActivity(Intent(context, DeviceSettingsTimezoneActivity::class.java)) },
            )
        } else {
            SwannCard {
                FullScreenLoading()
            }
        }
    } else if(schedules.value.isNullOrEmpty()){
        SwannCard(cardModifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(paddingMedium), verticalArrangement = Arrangement.Top) {
                // The basic setup row opens SchedulesTemplateActivity, and the whole row is the
                // click target.
                Row(
                    modifier = Modifier.clickable { context.startActivity(Intent(context, SchedulesTemplateActivity::class.java)) },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Icon(painter = painterResource(id = R.drawable.ic_list_add), contentDescription = stringResource(R.string.title_menu_schedules), modifier = Modifier.size(iconMedium))
                    RowSpacerMedium()
                    Text(text = stringResource(id = R.string.schedules_setup_basic), modifier = Modifier.weight(1f))
                    Icon(painter = painterResource(id = R.drawable.ic_navigate_next), contentDescription = stringResource(R.string.title_menu_schedules), modifier = Modifier.size(iconMedium))
                }
                ColumnSpacerMedium()
                Divider()
                ColumnSpacerMedium()
                // The advanced setup row opens SchedulesAddActivity.
                Row(
                    modifier = Modifier.clickable { context.startActivity(Intent(context, SchedulesAddActivity::class.java)) },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Icon(painter = painterResource(id = R.drawable.ic_add), contentDescription = stringResource(R.string.title_menu_schedules), modifier = Modifier.size(iconMedium))
                    RowSpacerMedium()
                    Text(text = stringResource(id = R.string.schedules_setup_advanced), modifier = Modifier.weight(1f))
                    Icon(painter = painterResource(id = R.drawable.ic_navigate_next), contentDescription = stringResource(R.string.title_menu_schedules), modifier = Modifier.size(iconMedium))
                }
            }

        }
    } else {
        //Filled Schedules
        SwannCard(cardModifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(paddingMedium), verticalArrangement = Arrangement.Top) {
                // When a next schedule exists, its Pair gives the day from first and the mode and
                // time from second; without one, only the view/edit row is shown.
                nextSchedule.value?.let { it ->
                    val mode: String = it.second.mode
                    val day: Int = it.first.day
                    val time: String = it.second.time

                    Row(
                        modifier = Modifier,
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The leading icon is always the generic schedule icon, but it is drawn
                        // only when convertModes recognises the mode string.
                        ModesRepository.convertModes(mode)?.let { Icon(painter = painterResource(id = R.drawable.ic_schedule), contentDescription = stringResource(R.string.title_menu_schedules), modifier = Modifier.size(iconMedium)) }
                        RowSpacerMedium()
                        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                            Row(
                                modifier = Modifier,
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                Text(text = stringResource(id = R.string.scheudles_upcoming), fontWeight = FontWeight.Bold)
                                RowSpacerSmall()
                                // The small trailing icon uses the converted mode's own
                                // iconResource and is likewise skipped for an unknown mode.
                                ModesRepository.convertModes(mode)?.let { Icon(painter = painterResource(id = it.iconResource), contentDescription = stringResource(R.string.title_menu_schedules), modifier = Modifier.size(iconExtraSmall)) }
                            }
                            // A day equal to getToday() shows as today, for example "Today at
                            // 07:30" in an English locale.
                            val todayIfNullIsMonday = SchedulesRepository.getToday() == day
                            // Otherwise the index picks a weekday starting at 0 for Monday: day 3
                            // with time "07:30" gives "Thursday at 07:30". Indexes outside 0–6
                            // fall back to Monday, and the " at " part is a literal, not a string
                            // resource.
                            val dayOrToday = if(todayIfNullIsMonday) stringResource(id = R.string.today) + " at $time" else stringResource(id = when (day) {
                                0 -> R.string.monday
                                1 -> R.string.tuesday
                                2 -> R.string.wednesday
                                3 -> R.string.thursday
                                4 -> R.string.friday
                                5 -> R.string.saturday
                                6 -> R.string.sunday
                                else -> R.string.monday
                            }) + " at $time"
                            Text(text = dayOrToday)
                        }
                    }
                    ColumnSpacerMedium()
                    Divider()
                    ColumnSpacerMedium()
                }
                // This row appears whenever schedules exist, whether or not a next schedule is
                // known, and opens SchedulesPagerActivity.
                Row(
                    modifier = Modifier.clickable { context.startActivity(Intent(context, SchedulesPagerActivity::class.java)) },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(text = stringResource(id = R.string.schedules_view_edit), modifier = Modifier.weight(1f))
                    Icon(painter = painterResource(id = R.drawable.ic_navigate_next), contentDescription = stringResource(R.string.title_menu_schedules), modifier = Modifier.size(iconMedium))
                }
            }
        }
    }

}


@Composable
fun SelectModesEditActionSheet(onDone: (String?) -> Unit){
    // The sheet reads the active mode straight from ModesRepository, so it does not depend on
    // ModesView's own observation.
    var activeMode = ModesRepository.activeMode.observeAsState().value
    Column(
        modifier = Modifier
            .clickable { onDone(null) }
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.9f)),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        // The current-mode header, with its icon and name in white, is drawn only once an active
        // mode is known.
        activeMode?.let {
            Row(
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(paddingLarge, 0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Title("Current Mode:", color = Color.White)
                RowSpacerMedium()
                Icon(painter = painterResource(id = it.iconResource), contentDescription = null, tint = Color.White)
                RowSpacerMedium()
                Title(text = stringResource(id = it.nameResource), color = Color.White)
            }
            ColumnSpacerLarge()
        }
        // Each mode button passes a fixed English name to onDone, while its label comes from the
        // mode's nameResource, so translated labels still return the same strings.
        TextButton(
            onClick = { onDone("Home") },
            modifier = Modifier
                .padding(paddingLarge, 0.dp)
                .fillMaxWidth()
                .height(buttonSmallHeight),
            colors = ButtonDefaults.textButtonColors(
                backgroundColor = colorResource(id = R.color.modes_home),
                contentColor = Color.White
            )
        ) { Text(text = stringResource(id = Mode.HOME.nameResource)) }
        ColumnSpacerLarge()
        TextButton(
            onClick = { onDone("Night") },
            modifier = Modifier
                .padding(paddingLarge, 0.dp)
                .fillMaxWidth()
                .height(buttonSmallHeight),
            colors = ButtonDefaults.textButtonColors(
                backgroundColor = colorResource(id = R.color.modes_night),
                contentColor = Color.White
            )
        ) { Text(text = stringResource(id = Mode.NIGHT.nameResource)) }
        ColumnSpacerLarge()
        TextButton(
            onClick = { onDone("Away") },
            modifier = Modifier
                .padding(paddingLarge, 0.dp)
                .fillMaxWidth()
                .height(buttonSmallHeight),
            colors = ButtonDefaults.textButtonColors(
                backgroundColor = colorResource(id = R.color.modes_away),
                contentColor = Color.White
            )
        ) { Text(text = stringResource(id = Mode.AWAY.nameResource)) }
        // A wider gap sets Close apart from the mode choices.
        ColumnSpacerExtraLarge()
        // Close gives the same null result as tapping the background.
        TextButton(
            onClick = { onDone(null) },
            modifier = Modifier
                .padding(paddingLarge, 0.dp)
                .fillMaxWidth()
                .height(buttonSmallHeight),
            colors = ButtonDefaults.textButtonColors(
                backgroundColor = Color.White,
                contentColor = Color.Gray
            )
        ) { Text(text = "Close") }
        // Bottom margin below Close, so the last button does not touch the screen edge.
        ColumnSpacerExtraLarge()
    }
}
