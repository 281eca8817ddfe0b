/*
 * Shows and edits the on-motion settings of one camera channel (light, enforcer, person detection
 * sensitivity, siren) for the device whose id is in the intent. onCreate looks up the device and
 * exits early if it is missing. DetectionSettings then reads the channel picked by the intent's
 * channel number from TUTKRepository, builds option lists from CapabilityRepository, and keeps the
 * chosen option for each setting in Compose state. The save button and the back dialog both pass
 * those choices to saveChanges. saveChanges sends them as one map to
 * TUTKRetrofitServiceHelper.setChannelConfig, and on success copies the same values onto the
 * channel's config object before finishing. A second dialog opens ModesEditActivity, and an OK
 * result from it closes this screen too.
 */
package com.norrazo.ui.main.devices

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.ChannelData
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.BaseComponentActivity
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.LargeButton
import com.norrazo.ui.compose.composable.SmallText
import com.norrazo.ui.compose.composable.StepData
import com.norrazo.ui.compose.composable.Steps
import com.norrazo.ui.compose.composable.TitleCard
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.modes.ModesEditActivity
import com.norrazo.utilities.createLongToast

class DeviceSettingsDetectionActivity : BaseComponentActivity() {

    /**
     * Read by DetectionSettings for the channel lookup and by saveChanges for the device id and
     * the command port.
     */
    private lateinit var device: Device
    /**
     * Registered as a field initializer, because the Activity Result API needs registration before
     * the activity reaches STARTED.
     */
    private val finishActivityContract = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Any result other than OK, such as a cancel from ModesEditActivity, leaves this screen
        // open.
        if (it.resultCode == RESULT_OK) {
            // The modes updated so go to modes
            MainRepository.setPendingTab("modes")
            // And send this activity finish result
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra gives null, which goes straight to getDevice; if the lookup returns
        // null, the branch below finishes.
        val device = MainRepository.getDevice(intent.getStringExtra("device_id_extra"))

        if (device != null) {
            // Set only when the device exists. With no device onCreate returns before setContent,
            // so DetectionSettings never reads the lateinit device unset.
            this.device = device
        } else {
            // Leave when the device can't be found
            finish()
            return
        }

        setContent {
            NorraZoSurface {
                DetectionSettings()
            }
        }
    }

    @Composable
    private fun DetectionSettings() {
        // Runs on every recomposition. A null response, or a channel number that is not in the
        // list, leaves dvrChannel null, and each card that checks it is then skipped.
        val channelInfoResponse = TUTKRepository.getChannelInfo(device)
        val dvrChannel = channelInfoResponse?.channels?.find {
            // -1 is the default when the extra is absent, so such a launch finds a channel only if
            // one is numbered -1.
            it.channel == intent.getIntExtra("channel_number_extra", -1)
        }

        // Channel 0 is the Fourtify and uses its own capability level
        val isFourtify = dvrChannel?.channel == 0
        // configLevel chooses which step lists CapabilityRepository returns for the four settings
        // below.
        val configLevel = if (isFourtify) 80 else 121
        // Turns true on the first step tapped in any card and never resets; it decides whether the
        // app bar's back action asks to save.
        var somethingChanged by remember { mutableStateOf(false) }

        val lightOnMotionDurations = CapabilityRepository.getLightDurationSteps(configLevel)
        // remember keeps the user's choice across recompositions and computes the start value only
        // once, so channel data that arrives later does not reset it. The start value is the step
        // whose value equals the stored setting, else the first step, else null for an empty list.
        // Example: with steps 0, 30, 60 and a stored 45, the first step (0) is selected.
        val lightOnMotionDurationState = remember {
            val lightOnMotionDuration = dvrChannel?.channelConfig?.lightOnMotionDuration
            mutableStateOf(
                lightOnMotionDurations.find { it.value == lightOnMotionDuration }
                    ?: lightOnMotionDurations.firstOrNull()
            )
        }

        val enforcerOnMotionDurations = CapabilityRepository.getEnforcerDurationSteps(configLevel)
        // Same matching rule as the light state, keyed on the stored enforcer duration.
        val enforcerOnMotionDurationState = remember {
            val enforcerOnMotion = dvrChannel?.channelConfig?.enforcerOnMotionDuration
            mutableStateOf(
                enforcerOnMotionDurations.find { it.value == enforcerOnMotion }
                    ?: enforcerOnMotionDurations.firstOrNull()
            )
        }

        val personDetectionOptions = CapabilityRepository.getPersonDetectionSteps(configLevel)
        // Same matching rule, keyed on the stored human detection sensitivity.
        val personDetectionOptionState = remember {
            val personDetection = dvrChannel?.channelConfig?.humanDetectionSensitivity
            mutableStateOf(
                personDetectionOptions.find { it.value == personDetection }
                    ?: personDetectionOptions.firstOrNull()
            )
        }

        val sirenOnMotionDurations = CapabilityRepository.getSirenDurationSteps(configLevel)
        // Same matching rule, keyed on the stored siren duration.
        val sirenOnMotionDurationState = remember {
            val sirenOnMotionDuration = dvrChannel?.channelConfig?.sirenOnMotionDuration
            mutableStateOf(
                sirenOnMotionDurations.find { it.value == sirenOnMotionDuration }
                    ?: sirenOnMotionDurations.firstOrNull()
            )
        }

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppBar(
                title = stringResource(R.string.device_setting_title_detection_settings)
            ) {
                // With no edits, back goes straight through onBackPressed. Otherwise a dialog lets
                // the user save, stay, or leave without saving.
                if (somethingChanged) {
                    val builder =
                        AlertDialog.Builder(
                            this@DeviceSettingsDetectionActivity,
                            R.style.AlertDialogTheme
                        )
                    builder.setTitle(R.string.device_settings_save_changes_title)
                    builder.setMessage(R.string.device_settings_save_changes_message)
                    // Saving here does not close the screen by itself; saveChanges finishes only
                    // after the device accepts the request.
                    builder.setPositiveButton(R.string.bt_save) { _, _ ->
                        saveChanges(
                            lightOnMotionDurationState.value,
                            enforcerOnMotionDurationState.value,
                            personDetectionOptionState.value,
                            sirenOnMotionDurationState.value,
                            dvrChannel
                        )
                    }
                    // A null listener only dismisses the dialog, so the screen and the unsaved
                    // edits stay.
                    builder.setNeutralButton(R.string.common_cancel, null)
                    // Skip calls the superclass back handling directly, then applies the slide-out
                    // animation for the exit.
                    builder.setNegativeButton(R.string.common_skip) { _, _ ->
                        super.onBackPressed()
                        overridePendingTransition(
                            R.anim.slide_in_left,
                            R.anim.slide_out_right
                        )
                    }
                    builder.show()
                } else {
                    onBackPressed()
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(paddingLarge),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DeviceHeader(
                    deviceName = dvrChannel?.channelInfo?.channelName,
                    deviceIcon = if (isFourtify) {
                        R.drawable.ic_prod_photo_fourtify
                    } else {
                        R.drawable.ic_prod_photo_generic_camera
                    }
                )
                // Motion sensitivity is only displayed here, as a percentage. The card appears
                // only when the config has a value, and its button points the user to Modes.
                dvrChannel?.channelConfig?.motionSensitivity?.let { motionDetection ->
                    ColumnSpacerMedium()
                    TitleCard(
                        title = "${stringResource(R.string.devices_system_title_motion_detection)} $motionDetection%"
                    ) {
                        Body2(
                            text = stringResource(R.string.system_middle_pir_sensitivity_battery_tip_msg)
                        )
                        ColumnSpacerMedium()
                        Button(
                            onClick = { showGoToModesDialog() },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            SmallText(
                                text = stringResource(R.string.common_go_to_modes_bt),
                            )
                        }
                    }
                }
                // Each device-specific card needs a non-empty step list, a loaded channel, a
                // capability flag equal to 1, and a non-null current choice.
                if (lightOnMotionDurations.isNotEmpty() && dvrChannel != null) {
                    if (dvrChannel.channelInfo?.hasLight == 1) {
                        lightOnMotionDurationState.value?.let {
                            ColumnSpacerMedium()
                            TitleCard(title = stringResource(R.string.devices_media_title_light_on_motion_duration)) {
                                Steps(
                                    steps = lightOnMotionDurations,
                                    selectedStep = it,
                                    onClick = { newValue ->
                                        lightOnMotionDurationState.value = newValue
                                        somethingChanged = true
                                    },
                                    title = stringResource(R.string.devices_media_title_light_on_motion_duration)
                                )
                            }
                        }
                    }
                }

                if (enforcerOnMotionDurations.isNotEmpty() && dvrChannel != null) {
                    if (dvrChannel.channelInfo?.hasEnforcer == 1) {
                        enforcerOnMotionDurationState.value?.let {
                            ColumnSpacerMedium()
                            TitleCard(title = stringResource(R.string.devices_media_title_enforcer_on_motion_duration)) {
                                Steps(
                                    steps = enforcerOnMotionDurations,
                                    selectedStep = it,
                                    onClick = { newValue ->
                                        enforcerOnMotionDurationState.value = newValue
                                        somethingChanged = true
                                    },
                                    title = stringResource(R.string.devices_media_title_enforcer_on_motion_duration)
                                )
                            }
                        }
                    }
                }

                // Unlike the other cards, this one checks neither dvrChannel nor a capability
                // flag, so it shows whenever options exist. Saving with no channel still ends in
                // the failure toast from saveChanges.
                if (personDetectionOptions.isNotEmpty()) {
                    personDetectionOptionState.value?.let {
                        ColumnSpacerMedium()
                        TitleCard(title = stringResource(R.string.devices_system_title_human_detection)) {
                            Body2(
                                text = stringResource(R.string.system_human_detection_sensitivity_tip_msg)
                            )
                            ColumnSpacerMedium()
                            Steps(
                                steps = personDetectionOptions,
                                selectedStep = it,
                                onClick = { newValue ->
                                    personDetectionOptionState.value = newValue
                                    somethingChanged = true
                                },
                                title = stringResource(R.string.devices_system_title_human_detection)
                            )
                        }
                    }
                }

                if (sirenOnMotionDurations.isNotEmpty() && dvrChannel != null) {
                    if (dvrChannel.channelInfo?.hasSiren == 1) {
                        sirenOnMotionDurationState.value?.let {
                            ColumnSpacerMedium()
                            TitleCard(title = stringResource(R.string.devices_media_title_siren_on_motion_duration)) {
                                Body2(
                                    text = stringResource(R.string.media_siren_on_duration_tip_msg)
                                )
                                ColumnSpacerMedium()
                                Steps(
                                    steps = sirenOnMotionDurations,
                                    selectedStep = it,
                                    onClick = { newValue ->
                                        sirenOnMotionDurationState.value = newValue
                                        somethingChanged = true
                                    },
                                    title = stringResource(R.string.devices_media_title_siren_on_motion_duration)
                                )
                            }
                        }
                    }
                }

                ColumnSpacerMedium()

                // Saves whether or not anything changed, and sends every non-null choice.
                LargeButton(
                    modifier = Modifier.padding(
                        start = paddingLarge,
                        end = paddingLarge,
                        bottom = paddingLarge
                    ),
                    text = stringResource(R.string.bt_save),
                    onClick = {
                        saveChanges(
                            lightOnMotionDurationState.value,
                            enforcerOnMotionDurationState.value,
                            personDetectionOptionState.value,
                            sirenOnMotionDurationState.value,
                            dvrChannel
                        )
                    }
                )
            }
        }
    }

    /**
     * The arguments come from DetectionSettings' state. A null choice is left out of both the
     * request and the local update. A choice is still sent when its card was hidden, because its
     * state starts at the first step whenever its list is non-empty.
     */
    private fun saveChanges(
        lightOnMotionDuration: StepData?,
        enforcerOnMotionDuration: StepData?,
        personDetection: StepData?,
        sirenDuration: StepData?,
        dvrChannel: ChannelData?
    ) {
        val channelNumber = dvrChannel?.channel
        // Without a channel number there is nothing to address, so the user sees the failure toast
        // and stays on this screen.
        if (dvrChannel == null || channelNumber == null) {
            val rootView = findViewById<View>(android.R.id.content)
            createLongToast(rootView,
                this@DeviceSettingsDetectionActivity,
                getString(R.string.msg_update_settings_fail)
            )
        } else {
            // Each setting sends an on/off flag (1 when its value is above zero) plus the raw
            // value. Example: channel 2 with a light choice of 30 sends Channel 2, Light On Motion
            // 1 and Light On Motion Duration 30; a choice of 0 sends flag 0 and value 0.
            val settingsMap = mutableMapOf<String, Int>(
                "Channel" to channelNumber
            )
            lightOnMotionDuration?.let {
                settingsMap["Light On Motion"] = if (it.value > 0) 1 else 0
                settingsMap["Light On Motion Duration"] = it.value
            }
            enforcerOnMotionDuration?.let {
                settingsMap["Enforcer On Motion"] = if (it.value > 0) 1 else 0
                settingsMap["Enforcer On Motion Duration"] = it.value
            }
            personDetection?.let {
                settingsMap["Human Detection"] = if (it.value > 0) 1 else 0
                settingsMap["Human Detection Sensitivity"] = it.value
            }
            sirenDuration?.let {
                // The <= 0 test gives the same flag as the > 0 test used for the other settings.
                settingsMap["Siren On Motion"] = if (it.value <= 0) 0 else 1
                settingsMap["Siren On Motion Duration"] = it.value
            }
            // The port comes from TUTKRepository for this device, and the callback receives only a
            // success flag.
            TUTKRetrofitServiceHelper.setChannelConfig(
                deviceId = device.deviceId,
                request = settingsMap,
                portNumber = TUTKRepository.getCommandPort(device)
            ) { success ->
                if (success) {
                    // On success, the same flags and values are written into the ChannelData
                    // object obtained from TUTKRepository.getChannelInfo. If channelConfig is
                    // null, these writes are skipped.
                    lightOnMotionDuration?.let {
                        dvrChannel.channelConfig?.lightOnMotion = if (it.value > 0) 1 else 0
                        dvrChannel.channelConfig?.lightOnMotionDuration = it.value
                    }
                    enforcerOnMotionDuration?.let {
                        dvrChannel.channelConfig?.enforcerOnMotion = if (it.value > 0) 1 else 0
                        dvrChannel.channelConfig?.enforcerOnMotionDuration = it.value
                    }
                    personDetection?.let {
                        dvrChannel.channelConfig?.humanDetection = if (it.value > 0) 1 else 0
                        dvrChannel.channelConfig?.humanDetectionSensitivity = it.value
                    }
                    sirenDuration?.let {
                        dvrChannel.channelConfig?.sirenOnMotion = if (it.value > 0) 1 else 0
                        dvrChannel.channelConfig?.sirenOnMotionDuration = it.value
                    }
                    // No setResult call comes first, so the caller gets the activity's default
                    // result.
                    finish()
                } else {
                    // On failure the screen stays open with the user's choices intact, so saving
                    // can be tried again.
                    val rootView = findViewById<View>(android.R.id.content)
                    createLongToast(rootView,
                        this@DeviceSettingsDetectionActivity,
                        getString(R.string.msg_update_settings_fail)
                    )
                }
            }
        }
    }

    /**
     * Opened from the motion detection card. Confirming starts ModesEditActivity through
     * finishActivityContract, so an OK result there sets the pending tab to modes and closes this
     * screen.
     */
    private fun showGoToModesDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.system_motion_detection_sensitivity_go_to_modes)
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.go_to_modes) { _, _ ->
                finishActivityContract.launch(
                    Intent(
                        this@DeviceSettingsDetectionActivity,
                        ModesEditActivity::class.java
                    )
                )
            }
            .show()
    }
}
