/*
 * Draws the alarm header card from AlarmViewModel's LiveData, each observed as Compose state so
 * any change recomposes the card. A single when over the alarm state picks the title, the subtitle
 * and the card colour together, with the alarm id and the armed-device list refining the subtitle;
 * test mode adds a separate message. Tap and long-press handlers are built from the view model,
 * and the content gets the pulsing alpha along with the chosen strings.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.roundedCornerSize
import com.norrazo.ui.main.subscriptions.profmon.AlarmState
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

/**
 * Professional-monitoring header: a card that tells the alarm state, pulses red while the alarm is
 * active, opens the alarm controls or the monitoring settings on tap and the tap-to-dispatch view
 * on a long press. The header's height in pixels is written to [height] when one is given.
 */
@Composable
fun AlarmHeader(
    alarmViewModel: AlarmViewModel,
    height: MutableState<Float>? = null
) {
    val context = LocalContext.current
    // UNSPECIFIED is the value before the LiveData first emits, so the header starts in the
    // disarmed branch.
    val alarmState = alarmViewModel.getAlarmState().observeAsState(AlarmState.UNSPECIFIED)
    val testMode = alarmViewModel.getTestMode().observeAsState(false)
    // No initial value: null until the view model emits, which selects the second active message.
    val alarmId = alarmViewModel.getAlarmId().observeAsState()
    val devicesArmed = alarmViewModel.getDevicesArmedInCurrentMode().observeAsState()

    // Alpha runs 1 to 0 and back, as in the mobile header, so the red overlay pulses.
    val alpha = rememberInfiniteTransition().animateFloat(
        initialValue = 1f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(400, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    // Declared without values so that every branch of the when must assign both, which the
    // compiler checks.
    val title: String
    val subtitle: String?
    val backgroundColor = when (alarmState.value) {
        AlarmState.ACTIVE -> {
            title = stringResource(R.string.alarm_active)
            // With an alarm id the first active message is shown, otherwise the second.
            subtitle = stringResource(if (alarmId.value != null) R.string.alarm_active_message else R.string.alarm_active_message_2)
            colorResource(R.color.alert_red)
        }
        AlarmState.ENTRY -> {
            title = stringResource(R.string.alarm_armed)
            subtitle = stringResource(alarmViewModel.getAlarmDisabledMessage(AlarmState.ENTRY))
            colorResource(R.color.orange_warning)
        }
        AlarmState.ARMED, AlarmState.EXIT -> {
            title = stringResource(R.string.alarm_armed)
            // Each entry's third value tells whether the device is monitored in the active mode.
            val devices = devicesArmed.value
            subtitle = stringResource(when {
                // Order matters: a list with no monitored device hits the first case before the
                // second, and an empty list counts as no devices because none() is true on it; a
                // null list gives the plain armed message.
                devices != null && devices.none { it.third } -> R.string.alarm_armed_no_devices
                devices != null && devices.any { !it.third } -> R.string.alarm_armed_some_devices
                else -> R.string.alarm_armed_message
            })
            colorResource(R.color.main_blue)
        }
        else -> {
            title = stringResource(R.string.alarm_disarmed)
            subtitle = stringResource(R.string.alarm_disarmed_message)
            colorResource(R.color.disarmed)
        }
    }
    // Only an explicit true shows the test-mode message; false or null leave it out.
    val message = if (testMode.value == true) stringResource(R.string.alarm_test_mode) else null

    val onClick = AlarmHeaderOnClick(alarmViewModel, context, alarmState)
    val onLongPress = AlarmHeaderTapToDispatch(alarmViewModel)
    // onSizeChanged sits after padding, so it reports the card's height without the vertical
    // padding, on every size change.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = paddingSmall)
            .onSizeChanged { height?.value = it.height.toFloat() }
            .pointerInput(alarmViewModel) {
                // The gesture detector is keyed on the view model, so it restarts only when a
                // different view model is passed in.
                detectTapGestures(onTap = { onClick() }, onLongPress = { onLongPress() })
            },
        shape = RoundedCornerShape(roundedCornerSize),
        backgroundColor = backgroundColor
    ) {
        Box { AlarmHeaderContent(this, alarmState, alpha, title, subtitle, message)() }
    }
}
