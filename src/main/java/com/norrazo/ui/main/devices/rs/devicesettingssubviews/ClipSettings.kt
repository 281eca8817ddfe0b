/*
 * Shows the clip settings for a device channel as two sliders: clip length and sleep duration. On
 * first composition it asks the clip view model to load settings for the device id and the
 * selected channel. It then shows the content, a loading view or an error view, depending on the
 * observed ApiState. Each slider reports only when the user releases it, and the view model is
 * asked to store the value for the same device and channel. Back press dismisses the clip view
 * model and then hides the clip settings in the display view model.
 */
package com.norrazo.ui.main.devices.rs.devicesettingssubviews

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FullScreenError
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.compose.composable.Settings
import com.norrazo.ui.compose.composable.SliderControl
import com.norrazo.ui.compose.composable.SliderSetting
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.devices.rs.DeviceSettingsDVRDisplayViewModel
import com.norrazo.ui.main.devices.rs.viewmodels.DeviceSettingsDVRClipSettingsViewModel
import com.norrazo.ui.main.devices.rs.viewmodels.DeviceSettingsSelectChannelViewModel
import kotlin.math.roundToInt

@Composable
fun ClipSettings(
    clipViewModel: DeviceSettingsDVRClipSettingsViewModel,
    selectChannelViewModel: DeviceSettingsSelectChannelViewModel,
    displayViewModel: DeviceSettingsDVRDisplayViewModel,
    device: Device?
) {
    // Starting at LOADING makes the loading view appear before the view model emits anything.
    val apiState = clipViewModel.apiState.observeAsState(initial = ApiState.LOADING)
    val selectedChannel = selectChannelViewModel.selectedChannel.observeAsState()

    BackHandler {
        clipViewModel.dismiss()
        displayViewModel.hideClipSettings()
    }

    // With the Unit key this runs once per entry into composition. The channel is read at that
    // moment, so a later channel change does not trigger a reload here.
    LaunchedEffect(Unit) {
        clipViewModel.loadClipSettings(device?.deviceId, selectedChannel.value)
    }

    // The three blocks below are shown one at a time, keyed on the same state. A state other than
    // SUCCESS, LOADING or ERROR shows none of them.
    FadeAnimatedVisibility(visible = apiState.value == ApiState.SUCCESS) {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ClipLength(
                device = device,
                selectedChannel = selectedChannel.value,
                clipViewModel = clipViewModel
            )

            SleepDuration(
                device = device,
                selectedChannel = selectedChannel.value,
                clipViewModel = clipViewModel
            )
        }
    }

    FadeAnimatedVisibility(visible = apiState.value == ApiState.LOADING) {
        FullScreenLoading()
    }

    FadeAnimatedVisibility(visible = apiState.value == ApiState.ERROR) {
        FullScreenError(stringResource(id = R.string.connectivity_error))
    }
}

@Composable
private fun ClipLength(
    device: Device?,
    selectedChannel: Channel?,
    clipViewModel: DeviceSettingsDVRClipSettingsViewModel
) {
    val clipLength = clipViewModel.clipLength.observeAsState()
    val clipLengthSteps = DeviceSettingsDVRClipSettingsViewModel.clipLengthSteps
    // If the observed length is null or is not one of the steps, indexOf gives -1. The content
    // below clamps such an index to 0 before using it.
    val clipLengthStep = clipLengthSteps.indexOf(clipLength.value)
    // The slider works on step indices, not on the clip lengths themselves
    val range = 0F..(clipLengthSteps.size - 1).toFloat()
    // Slider steps counts only the stops between the two ends, so size minus 2 puts a stop on
    // every index. With 5 lengths the range is 0..4, steps is 3, and the stops are 0, 1, 2, 3 and
    // 4.
    val stepCount = clipLengthSteps.size - 2

    Settings(
        title = stringResource(R.string.clip_length_title),
        modifier = Modifier.padding(paddingLarge)
    ) {
        SwannCard {
            // Both the label and the saved value turn the slider index back into a length through
            // the same steps array.
            ClipLengthContent(
                initialValueIndex = clipLengthStep,
                range = range,
                stepCount = stepCount,
                clipLengthSteps = clipLengthSteps,
                valueLabel = { DeviceSettingsDVRClipSettingsViewModel.clipLengthSteps[it].toString() },
                onSlideStop = { clipViewModel.setClipLength(clipLengthSteps[it], device?.deviceId, selectedChannel) }
            )
        }
    }
}

@Composable
private fun SleepDuration(
    device: Device?,
    selectedChannel: Channel?,
    clipViewModel: DeviceSettingsDVRClipSettingsViewModel
) {
    val sleepDuration = clipViewModel.sleepPeriod.observeAsState()
    // Remembered, so the same control built from sleepDurationRange lives across recompositions.
    val clipStepControl = remember {
        SliderControl(DeviceSettingsDVRClipSettingsViewModel.sleepDurationRange)
    }
    Settings(
        stringResource(R.string.sleep_duration_title),
        Modifier.padding(
            start = paddingLarge,
            end = paddingLarge,
            bottom = paddingLarge
        ),
        null,
        false
    ) {
        SwannCard {
            // The observed State is passed as is, so the slider shows the view model's latest
            // sleep period.
            SleepDurationContent(
                clipStepControl,
                sleepDuration,
                onSlideStop = { clipViewModel.setSleepDuration(it, device?.deviceId, selectedChannel) }
            )
        }
    }
}

/** Slider over the clip length steps (by index), labelled with the chosen length; sends the index on release. */
@Composable
private fun ClipLengthContent(
    initialValueIndex: Int,
    range: ClosedFloatingPointRange<Float>,
    stepCount: Int,
    clipLengthSteps: Array<Int>,
    valueLabel: (Int) -> String,
    onSlideStop: (Int) -> Unit
) {
    // Keyed on the initial index, so when the view model's clip length moves to another step the
    // slider resets to it. Otherwise it keeps the user's drag position.
    var index by remember(initialValueIndex) { mutableFloatStateOf(initialValueIndex.toFloat()) }
    Column(Modifier.padding(paddingMedium)) {
        // The slider value is a float between stops, so it is rounded and clamped before the array
        // lookup. For example, 2.4 becomes 2 and -1 becomes 0, which keeps the index inside the
        // array.
        Text(valueLabel(index.roundToInt().coerceIn(clipLengthSteps.indices)))
        // Only onValueChangeFinished calls back, so one drag produces a single call to the view
        // model, with the rounded and clamped index.
        Slider(
            value = index,
            onValueChange = { index = it },
            valueRange = range,
            steps = stepCount,
            onValueChangeFinished = { onSlideStop(index.roundToInt().coerceIn(clipLengthSteps.indices)) }
        )
    }
}

/** Slider over the sleep duration range, seeded with the device's value; sends the value on release. */
@Composable
private fun SleepDurationContent(control: SliderControl, sleepDuration: State<Int?>, onSlideStop: (Int) -> Unit) =
    SliderSetting(supported = true, sliderControl = control, title = "", value = sleepDuration.value, endSymbol = "", onValueChangeFinished = onSlideStop)
