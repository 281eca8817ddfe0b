package com.norrazo.ui.main.live

import android.text.format.DateUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.norrazo.R
import com.norrazo.network.models.devices.LastStateChange
import com.norrazo.notifications.NotificationEnum
import com.norrazo.tutk.ConnectionState
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.textExtraSmall
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.FillRow
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.ShadowText
import com.norrazo.utilities.DeviceTypes

@Composable
fun SensorView(
    viewModel: LiveViewModel,
    modifier: Modifier = Modifier,
    liveView: LiveRepository.LiveView,
    connectionState: ConnectionState,
    isSmallGridView: Boolean
) {

    // If no LiveData is returned for this device, command and time stay null. The tile then uses
    // the blue gradient, shows no notification text and hides the time label.
    val lastTriggerState: State<LastStateChange?>? =
        viewModel.getSensorLastTrigger(liveView.deviceId)?.observeAsState()
    val command: String? = lastTriggerState?.value?.event
    val time: Long? = lastTriggerState?.value?.time

    // The trigger counts as recent while it is under 10 minutes old. An event 9 minutes ago gives
    // true and one 11 minutes ago gives false. It is worked out only when this composable
    // recomposes.
    val isRecentNotification: Boolean =
        time?.let { it + 10 * DateUtils.MINUTE_IN_MILLIS > System.currentTimeMillis() } ?: false

    val gradient: Brush =
        if (connectionState == ConnectionState.Online) {
            // Leak-detected and contact-opened turn the tile red whatever their age, but motion
            // does so only while recent. When offline, the gray gradient applies no matter the
            // command.
            if (command == NotificationEnum.LeakDetected.command || command == NotificationEnum.ContactOpened.command || (isRecentNotification && command == NotificationEnum.Motion.command)) {
                Brush.linearGradient(
                    listOf(
                        colorResource(id = R.color.red_bg_light),
                        colorResource(id = R.color.red_bg),
                        colorResource(id = R.color.alert_red)
                    )
                )
            } else {
                Brush.linearGradient(
                    colors = listOf(
                        colorResource(id = R.color.main_blue),
                        colorResource(id = R.color.main_blue),
                        colorResource(id = R.color.dark_blue),
                        colorResource(id = R.color.darker_blue)
                    )
                )
            }
        } else {
            Brush.linearGradient(
                listOf(
                    colorResource(id = R.color.light_gray), colorResource(
                        id = R.color.offline
                    )
                )
            )
        }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(gradient),
        contentAlignment = Alignment.Center
    ) {

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // An opened contact swaps in the opened-sensor photo. Every other state uses the
            // device type's normal photo.
            Image(
                painter = painterResource(
                    id = if (command == NotificationEnum.ContactOpened.command) R.drawable.ic_prod_photo_swifi_contact_sensor_opened
                    else DeviceTypes.getPhoto(liveView.deviceType)
                ),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize(0.5f)
            )

            // Notification text; device type 60 shows none
            if (liveView.deviceType != 60) {
                // Only these six commands show a label. Any other or null command shows no text
                // under the image.
                when (command) {
                    NotificationEnum.Motion.command -> {
                        ShadowText(stringResource(R.string.notification_motion_msg), textSize = textExtraSmall)
                    }
                    NotificationEnum.ContactOpened.command -> {
                        ShadowText(stringResource(R.string.notification_title_contact_opened), textSize = textExtraSmall)
                    }
                    NotificationEnum.ContactClosed.command -> {
                        ShadowText(stringResource(R.string.notification_title_contact_closed), textSize = textExtraSmall)
                    }
                    NotificationEnum.VibrationDetected.command -> {
                        ShadowText(stringResource(R.string.notification_title_vibration_detected), textSize = textExtraSmall)
                    }
                    NotificationEnum.LeakDetected.command -> {
                        ShadowText(stringResource(R.string.notification_title_leak_detected), textSize = textExtraSmall)
                    }
                    NotificationEnum.LeakFixed.command -> {
                        ShadowText(stringResource(R.string.notification_title_leak_fixed), textSize = textExtraSmall)
                    }
                }
            }
        }


        // Battery and last-activity info appear only while online. Offline tiles show just the
        // offline label in the top end corner.
        if (connectionState == ConnectionState.Online) {

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                FillColumn()

                Row(
                    modifier = Modifier.padding(paddingMedium),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    if (connectionState == ConnectionState.Online && liveView.batteryLevel != null) {

                        //Battery alert
                        if (liveView.batteryLevel <= 10) {
                            Icon(
                                painterResource(id = R.drawable.ic_battery_alert),
                                contentDescription = stringResource(R.string.battery_low_alert),
                                tint = Color.White
                            )

                            // The level is passed as a format argument to the alert string. The
                            // icon above uses the same string without the argument.
                            ShadowText(stringResource(R.string.battery_low_alert, liveView.batteryLevel), textSize = textExtraSmall)
                        }
                    }

                    FillRow()

                    if (time != null) {
                        RowSpacerMedium()

                        // Current time is read on each recomposition, so the label only changes
                        // when something else triggers one.
                        val timeMillis = System.currentTimeMillis()

                        val diff: Long = timeMillis - time

                        // A diff of zero or less, such as an event time ahead of the device clock,
                        // skips every band and lands in the last branch, so it shows diff /
                        // DAY_IN_MILLIS, which is 0 for -5000 ms.
                        val timeAgo: String =
                            if (1 <= diff && diff < DateUtils.MINUTE_IN_MILLIS) { // Less than one minute
                                when {
                                    // Small grid tiles use the shorter variants of each string to
                                    // fit the narrower space.
                                    isSmallGridView -> {
                                        stringResource(R.string.live_view_sensor_last_activity_seconds_short)
                                    }
                                    else -> {
                                        stringResource(R.string.live_view_sensor_last_activity_seconds)
                                    }
                                }
                            } else if (DateUtils.MINUTE_IN_MILLIS <= diff && diff < DateUtils.HOUR_IN_MILLIS) { // Has been more than one minute but less than one hour
                                when {
                                    isSmallGridView -> {
                                        // Integer division rounds down, so a diff of 150000 ms
                                        // shows 2 minutes.
                                        stringResource(R.string.live_view_sensor_last_activity_mins_short, diff / DateUtils.MINUTE_IN_MILLIS)
                                    }
                                    else -> {
                                        stringResource(R.string.live_view_sensor_last_activity_mins, diff / DateUtils.MINUTE_IN_MILLIS)
                                    }
                                }
                            } else if (DateUtils.HOUR_IN_MILLIS <= diff && diff < DateUtils.DAY_IN_MILLIS) { // Has been more than one hour but less than one day
                                when {
                                    isSmallGridView -> {
                                        // A diff of 5400000 ms divided by the hour length shows 1
                                        // hour.
                                        stringResource(R.string.live_view_sensor_last_activity_hours_short, diff / DateUtils.HOUR_IN_MILLIS)
                                    }
                                    else -> {
                                        stringResource(R.string.live_view_sensor_last_activity_hours, diff / DateUtils.HOUR_IN_MILLIS)
                                    }
                                }
                            } else { // One day or more, or no positive difference
                                when {
                                    isSmallGridView -> {
                                        // A diff of 172800000 ms shows 2 days, with no upper limit
                                        // on the count.
                                        stringResource(R.string.live_view_sensor_last_activity_days_short, diff / DateUtils.DAY_IN_MILLIS)
                                    }
                                    else -> {
                                        stringResource(R.string.live_view_sensor_last_activity_days, diff / DateUtils.DAY_IN_MILLIS)
                                    }
                                }
                            }

                        // A single line with ellipsis keeps long localized text from wrapping in
                        // small tiles.
                        ShadowText(timeAgo, maxLines = 1, overflow = TextOverflow.Ellipsis, textSize = textExtraSmall)
                    }
                }
            }


        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopEnd
            ) {
                ShadowText(
                    stringResource(R.string.common_offline),
                    Modifier
                        .padding(paddingMedium),
                    textSize = textExtraSmall
                )
            }
        }

    }
}
