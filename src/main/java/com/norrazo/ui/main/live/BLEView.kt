/*
 * Draws the live tile for a Bluetooth personal alarm. The background gradient, status text and
 * battery warning depend on the connection state passed in. The last trigger time is observed from
 * the view model's LiveData and feeds a coroutine that runs a 60-second "triggered" countdown in
 * two local states. Only that coroutine writes isTriggered and triggeredSeconds. The background
 * gradient and the "Triggered" caption read them, so each tick recomposes the tile.
 */
package com.norrazo.ui.main.live

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.tutk.ConnectionState
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.textExtraSmall
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.FillRow
import com.norrazo.ui.compose.composable.ShadowText
import com.norrazo.utilities.DeviceTypes
import kotlinx.coroutines.delay

@Composable
fun BLEView(
    viewModel: LiveViewModel,
    modifier: Modifier = Modifier,
    liveView: LiveRepository.LiveView,
    state: ConnectionState?,
    isSmallGridView: Boolean,
    ) {
    val context = LocalContext.current
    // Null when the view model has no trigger source for this device id; the effect below then
    // treats the trigger time as 0L and never enters the triggered state.
    val lastTrigger = viewModel.getBLELastTrigger(liveView.deviceId)?.observeAsState()
    val lastLocation = viewModel.getLastLocation().observeAsState()
    val isTriggered = remember { mutableStateOf(false) }
    val triggeredSeconds = remember { mutableStateOf(0) }

    // Keyed on the observed trigger time, so a changed value cancels any running countdown and
    // starts the effect again.
    LaunchedEffect(lastTrigger?.value) {
        val triggerTime = lastTrigger?.value ?: 0L
        // Only triggers from the last 60 000 ms start a countdown. For example, a trigger 20 s old
        // passes and one 70 s old does not.
        if (triggerTime > System.currentTimeMillis() - 60 * 1000) {
            triggeredSeconds.value = 0
            isTriggered.value = true
            // The counter starts at 0 when the effect starts, not at the trigger's age, and ticks
            // once per second for 60 ticks.
            repeat(60) {
                delay(1000L)
                triggeredSeconds.value++
            }
            // Reached only if all 60 delays complete without the effect being cancelled.
            isTriggered.value = false
        }
    }

    // Connected and triggered gives a red gradient, connected alone a blue one, and any other
    // state, including null, a gray one.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                brush = if (state == ConnectionState.Connected)
                    if (isTriggered.value) {
                        Brush.linearGradient(
                            listOf(colorResource(id = R.color.red_bg_light), colorResource(id = R.color.red_bg), colorResource(id = R.color.alert_red)),
                        )
                    } else {
                        Brush.linearGradient(
                            listOf(colorResource(id = R.color.main_blue), colorResource(id = R.color.main_blue), colorResource(id = R.color.dark_blue), colorResource(id = R.color.darker_blue)),
                        )
                    }
                else
                    Brush.linearGradient(
                        listOf(colorResource(id = R.color.light_gray), colorResource(id = R.color.offline)),
                    )
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Photo resource is chosen from the device type and sized to half of the box.
            Image(
                painter = painterResource(id = DeviceTypes.getPhoto(liveView.deviceType) ),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(0.5f)
            )
            Row(
                modifier = Modifier.padding(top = paddingMedium),
                verticalAlignment =  Alignment.CenterVertically,
            ) {
                AnimatedVisibility(visible = state != ConnectionState.Connected) {
                }
                // A null state is treated as not connected and shows the searching text.
                ShadowText(text = if (state == ConnectionState.Connected) "Connected" else "Searching for Personal Alarm", modifier = Modifier.padding(horizontal = paddingMedium))
            }
            AnimatedVisibility(visible = isTriggered.value) {
                ShadowText(
                    text = "Triggered ${triggeredSeconds.value} seconds ago",
                    fontSize = textExtraSmall,
                    modifier = Modifier.padding(top = paddingMedium)
                )
            }
        }

        // The battery row is drawn only while connected.
        if (state == ConnectionState.Connected) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.Start
            ) {
                FillColumn()
                Row(
                    modifier = Modifier
                        .padding(paddingMedium),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null battery level shows nothing. A level of 10 or less shows the alert,
                    // so 10 shows it and 11 does not.
                    liveView?.batteryLevel?.let { battery ->
                        if (battery <= 10) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_battery_alert),
                                contentDescription = stringResource(R.string.battery_low_alert),
                                tint = Color.White
                            )
                            // The same string resource is formatted with the level here, while the
                            // icon's description above uses it without an argument.
                            ShadowText(text = stringResource(R.string.battery_low_alert, battery), fontSize = textExtraSmall)
                        }
                    }
                    FillRow()
                }
            }
        }
    }
}
