/*
 * Lays out the alarm settings of one recorder channel inside the alarm activity and sends every
 * edit back through the activity's view models. SelectChannelContent picks the blocks to compose
 * from the device type. It reads live values from channelViewModel and the repositories through
 * observeAsState and passes them to the private controls and pickers below. Those controls write
 * through channelViewModel or alarmViewModel. The motion sensitivity menu is built by a steps-menu
 * class, which calls back into motionSensitivityStepClick and motionSensitivityStepContent here.
 * The channel's deviceId is assigned during composition, so it is already set when the
 * LaunchedEffect later runs fetchDeviceInfo.
 */
package com.norrazo.ui.main.devices

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.rs.RSWirelessCamera
import com.norrazo.raysharp.RaySharpApi
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.repositories.ModesRepository
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.LoadingProgressText
import com.norrazo.ui.compose.composable.SliderControl
import com.norrazo.ui.compose.composable.SliderSetting
import com.norrazo.ui.compose.composable.StepControl
import com.norrazo.ui.compose.composable.StepData
import com.norrazo.ui.compose.composable.StepSetting
import com.norrazo.ui.compose.composable.TextSwitch
import com.norrazo.ui.compose.composable.TextValue
import com.norrazo.ui.compose.composable.TitleCard
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.utilities.DeviceTypes

/**
 * The alarm settings of the channel picked in DeviceSettingsRecorderAlarmActivity's channel view,
 * in the order and under the conditions that DeviceSettingsRecorderAlarmActivityChannelLambda (the
 * same content in compiled form) lays them out. Everything remembered here is keyed on the
 * channel, so picking another channel starts afresh.
 */
@Composable
internal fun DeviceSettingsRecorderAlarmActivity.SelectChannelContent(channel: Channel?) = key(channel) {
    // The whole channel view scrolls as one column. rememberScrollState sits inside key(channel),
    // so switching channels also resets the scroll position to the top.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(paddingMedium)
            .verticalScroll(rememberScrollState())
    ) {
        // The type is read once for the branch choice. A null device matches no branch and leaves
        // the column empty.
        val type = device?.type
        // Only types 100 and 90 get the full channel settings, and type 80 gets a single card.
        if (type == DeviceTypes.RS_DVR || type == DeviceTypes.XM_DVR) {
            // With a null cid the previous id stays in place.
            channel?.cid?.let { channelViewModel.deviceId = it }
            // Keyed on the channel, so the fetch runs once when this content enters composition,
            // not on every recomposition. The cid is passed even when it is null.
            LaunchedEffect(channel) { channelViewModel.fetchDeviceInfo(channel?.cid) }
            // The device info value is only checked for null, to decide whether the loading
            // indicator shows.
            val deviceInfo = channelViewModel.deviceInfoLiveData.observeAsState()
            // While this value is null, the sensitivity row stays hidden.
            val motionSensitivity = channelViewModel.getMotionSensitivity().observeAsState()
            // Motion sensitivity is managed by the modes unless the device sensitivity is unset or
            // the device does not support per-mode sensitivity; with no cid the hint is shown.
            val defaultMode = channel?.cid?.let { cid ->
                val sensitivity = ModesRepository.getDeviceMode(cid).observeAsState().value?.home?.motion?.device
                // Example: a mode that holds a device sensitivity on a model with sensitivity
                // modes gives false, so the hint shows and a tap opens the go-to-modes dialog. A
                // null sensitivity gives true, so a tap opens the steps menu.
                sensitivity == null || !CapabilityRepository.supportsMotionSensitivityModes(device)
            } ?: false
            // Whether the sensitivity menu is open. Kept across recompositions, and reset to
            // closed when the channel changes, because it is remembered inside key(channel).
            val showMotionSensitivityDropDown = remember { mutableStateOf(false) }
            // The picker flags come straight from the view model. Only the value true shows a
            // picker; null or false hide it.
            val showSleepDurationPicker = channelViewModel.showSleepDurationPicker().observeAsState()
            val showClipLengthPicker = channelViewModel.showClipLengthPicker().observeAsState()

            if (type == DeviceTypes.RS_DVR) {
                // With a null device id the safe call leaves this null, and the lookup below then
                // receives a null config.
                val wirelessCameraConfig =
                    RaySharpRepository.getChannelConfigWirelessCamera(device?.deviceId)?.observeAsState()
                val wirelessCameraInfo =
                    RaySharpRepository.getWirelessCameraInfo(wirelessCameraConfig?.value, channel?.number)
                // Shown when either the battery or the Wi-Fi value is present.
                AnimatedVisibility(wirelessCameraInfo?.battery != null || wirelessCameraInfo?.wifiStrength != null) {
                    // The Wi-Fi strength arrives as text and is parsed in ChannelBatteryAndSignal.
                    ChannelBatteryAndSignal(wirelessCameraInfo)
                }
            }

            // A loading indicator is shown until the device info arrives; the controls below are
            // composed alongside it.
            if (deviceInfo.value == null) {
                Box(Modifier.fillMaxWidth().padding(paddingMedium)) {
                    LoadingProgressText(message = stringResource(R.string.common_loading))
                }
            }

            // The control is passed the already-checked value. It fades out again if the value
            // returns to null.
            FadeAnimatedVisibility(visible = motionSensitivity.value != null) {
                MotionSensitivityControl(defaultMode, showMotionSensitivityDropDown, motionSensitivity.value)
            }
            // The hint sits outside any visibility wrapper, so it shows as soon as defaultMode is
            // false, even before the sensitivity value loads.
            if (!defaultMode) {
                ColumnSpacerMedium()
                Text(stringResource(R.string.system_motion_detection_sensitivity_go_to_modes))
                ColumnSpacerMedium()
            }

            Column {
                // This re-reads device?.type instead of using type, which gives the same result
                // within one composition. Example: channel 3 reads abilities index 2, while a null
                // channel number becomes index -1, which getOrNull turns into null.
                if (device?.type == DeviceTypes.RS_DVR) {
                    // Channel numbers are 1-based, the abilities list is 0-based; a missing entry
                    // keeps the light and siren rows hidden.
                    val abilities = RaySharpRepository.getChannelAbilities(device?.deviceId)?.observeAsState()
                        ?.value?.getOrNull((channel?.number ?: 0) - 1)
                    val lightOnMotion = channelViewModel.getLightOnMotion().observeAsState()
                    val sirenOnMotion = channelViewModel.getSirenOnMotion().observeAsState()
                    val sleepDuration = channelViewModel.getSleepDuration().observeAsState()
                    val clipLength = channelViewModel.getClipLength().observeAsState()
                    val clipLengthRange = channelViewModel.clipLengthRange().observeAsState()
                    ColumnSpacerLarge()
                    // All three conditions must hold. An unknown ability counts as absent, because
                    // only hasLight == true passes.
                    FadeAnimatedVisibility(
                        visible = lightOnMotion.value != null && abilities?.hasLight == true && RaySharpApi.supportSettings(device)
                    ) {
                        // The switch is checked only for the value 1; any other number shows it
                        // off. Toggling writes back 1 or 0.
                        TextSwitch(title = stringResource(R.string.light_on_motion), checked = lightOnMotion.value == 1) {
                            channelViewModel.setLightOnMotion(if (it) 1 else 0)
                        }
                    }
                    FadeAnimatedVisibility(
                        visible = sirenOnMotion.value != null && abilities?.hasSiren == true && RaySharpApi.supportSettings(device)
                    ) {
                        TextSwitch(title = stringResource(R.string.siren_on_motion), checked = sirenOnMotion.value == 1) {
                            channelViewModel.setSirenOnMotion(if (it) 1 else 0)
                        }
                    }
                    // The pickers show only when the view model's flag is exactly true.
                    FadeAnimatedVisibility(visible = showSleepDurationPicker.value == true) {
                        SleepDurationPicker(sleepDuration.value)
                    }
                    // A step picker needs at least two lengths. Example: a range of 15 and 30
                    // shows the picker, while a single entry or a null range hides it.
                    FadeAnimatedVisibility(
                        visible = showClipLengthPicker.value == true && (clipLengthRange.value?.size ?: 0) >= 2
                    ) {
                        // orEmpty only satisfies the non-null parameter, since visibility already
                        // requires a range.
                        ClipLengthPicker(clipLengthRange.value.orEmpty(), clipLength.value)
                    }
                }
            }
        } else if (type == DeviceTypes.FOURTIFY) {
            // The card-only branch; any other device type gets an empty column.
            TitleCard(stringResource(R.string.device_settings_channel)) {
                ChannelCard()
            }
        }
    }
}

/**
 * Wraps the shared battery and signal row. Wi-Fi text that is not an integer, such as an empty
 * string, reaches it as a null signal.
 */
@Composable
private fun ChannelBatteryAndSignal(info: RSWirelessCamera?) {
    Row(modifier = Modifier.padding(vertical = paddingSmall)) {
        BatterySignalContent(battery = info?.battery, channelSignal = info?.wifiStrength?.toIntOrNull())
    }
}

/**
 * The channel's motion sensitivity; while the device owns the value a tap opens the steps menu,
 * otherwise it offers to go to the modes.
 */
@Composable
private fun DeviceSettingsRecorderAlarmActivity.MotionSensitivityControl(
    defaultMode: Boolean,
    showDropDown: MutableState<Boolean>,
    motionSensitivity: Int?,
) {
    // The Box gives the DropdownMenu an anchor, so the menu opens over the sensitivity row.
    Box {
        // The value shows as a percentage, for example 40 becomes "40%". A null sensitivity passes
        // a null value. A tap opens the menu or the modes dialog depending on defaultMode.
        TextValue(
            title = stringResource(R.string.device_setting_title_motion_sensitivity),
            value = motionSensitivity?.let { "$it%" },
            valueChevron = true,
            onClicked = { if (defaultMode) showDropDown.value = true else showGoToModesDialog() },
        )
        // Dismissing the menu by tapping outside clears the same flag that the step clicks clear.
        DropdownMenu(expanded = showDropDown.value, onDismissRequest = { showDropDown.value = false }) {
            // The steps depend on the device type. The menu gets the activity and the open flag so
            // that a step click can write the value and close the menu.
            with(DeviceSettingsRecorderAlarmStepsMenu(CapabilityRepository.getMotionSensitivitySteps(device?.type), this@MotionSensitivityControl, showDropDown)) {
                Content()
            }
        }
    }
}

/**
 * Builds the click action for one step. It writes the step's value to the channel view model
 * first, then closes the menu.
 */
internal fun motionSensitivityStepClick(
    activity: DeviceSettingsRecorderAlarmActivity,
    step: StepData,
    showDropDown: MutableState<Boolean>,
): () -> Unit = {
    activity.channelViewModel.setMotionSensitivity(step.value)
    showDropDown.value = false
}

/**
 * Builds the row content for one menu step, which is just its display text.
 */
internal fun motionSensitivityStepContent(step: StepData): @Composable RowScope.() -> Unit = {
    Text(step.displayText)
}

/** Edits go to the alarm view model, which sends the last one for the selected channel. */
@Composable
private fun DeviceSettingsRecorderAlarmActivity.SleepDurationPicker(sleepDuration: Int?) {
    // The bounds are read on every composition, but the slider control is rebuilt only when either
    // bound changes.
    val minimum = channelViewModel.sleepDurationMinimum
    val maximum = channelViewModel.sleepDurationMaximum
    val control = remember(minimum, maximum) { SliderControl(valueRange = minimum.toFloat()..maximum.toFloat()) }
    // The value is only written when a drag finishes, not on every move. It goes to
    // alarmViewModel, while the shown value comes from channelViewModel. The empty endSymbol shows
    // the number with no unit.
    SliderSetting(
        supported = true,
        sliderControl = control,
        title = stringResource(R.string.sleep_duration_title),
        value = sleepDuration,
        endSymbol = "",
        onValueChangeFinished = { alarmViewModel.setSleepDuration(it) },
    )
}

@Composable
private fun DeviceSettingsRecorderAlarmActivity.ClipLengthPicker(range: Array<out String>, clipLength: String?) {
    // The array is keyed as a list because arrays compare by identity while lists compare by
    // content, so a new array with the same lengths keeps the same control.
    val control = remember(range.toList()) {
        // Entries that are not integers are dropped. Example: "10", "abc", "30" gives two steps,
        // 10 and 30, each labelled with its original text.
        StepControl(range.mapNotNull { length -> length.toIntOrNull()?.let { StepData(it, length) } })
    }
    // A clip length that does not parse as an integer shows as no value.
    StepSetting(
        supported = true,
        stepControl = control,
        title = stringResource(R.string.clip_length_title),
        value = clipLength?.toIntOrNull(),
        onStepSelected = { alarmViewModel.setClipLength(it.value) },
    )
}

/** The channel card of type 80 recorders, with the same rows as the channel screen's. */
@Composable
private fun ChannelCard() {
    // Two rows with icons tinted by the theme's secondaryVariant colour, split by a divider.
    TextValue(
        icon = R.drawable.ic_camera_settings,
        colorFilter = ColorFilter.tint(MaterialTheme.colors.secondaryVariant),
        text = stringResource(R.string.device_setting_title_camera_settings),
        showArrow = true,
        onClick = { }
    )
    Divider(Modifier.padding(paddingSmall))
    TextValue(
        icon = R.drawable.ic_motion_settings,
        colorFilter = ColorFilter.tint(MaterialTheme.colors.secondaryVariant),
        text = stringResource(R.string.device_setting_title_detection_settings),
        showArrow = true,
        onClick = { }
    )
}
