/*
 * Shows a Compose screen of motion, person, sound and on-motion duration settings for the device
 * passed in the launching intent, backed by DetectionSettingsViewModel. The activity saves through
 * the view model when the user presses back or the activity stops, and it uses two flags so that
 * one exit saves only once and opening the help screen does not save. Sensitivity controls become
 * read-only when the device's home mode holds its own value for that detector. In that case,
 * touching a control offers to open the modes editor. When that editor returns success, the
 * activity refreshes system config for the listed devices and finishes with RESULT_OK.
 */
package com.norrazo.ui.main.devices

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.SystemConfig
import com.norrazo.network.models.tutk.MediaConfig
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.repositories.ModesRepository
import com.norrazo.ui.BaseComponentActivity
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.Settings
import com.norrazo.ui.compose.composable.SliderSetting
import com.norrazo.ui.compose.composable.StepSetting
import com.norrazo.ui.compose.textMinimum
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.modes.ModesEditActivity
import com.norrazo.utilities.DeviceTypes

class DetectionSettingsActivity : BaseComponentActivity() {
    /**
     * Read lazily from the "device_extra" parcelable. It is null if the extra is missing or is not
     * a Device, and every null-safe check below then treats the capability as absent.
     */
    val device: Device? by lazy {
        intent.getParcelableExtra<Parcelable>("device_extra") as? Device
    }

    /**
     * Set just before the help screen starts, so the onStop that follows skips saving. onStop
     * clears it again, so it affects only one stop.
     */
    private var goingToHelpActivity = false
    /**
     * Guards against saving twice. For example, back sets it and saves, then the onStop caused by
     * finish() sees it set and skips. onStart clears it, so a later stop after returning from
     * another screen can save again.
     */
    private var isSaving = false

    /**
     * ViewModelProvider returns the same view model across configuration changes. Because this
     * lazy belongs to each activity instance, initialize(device) runs again on the first access in
     * every recreated activity.
     */
    val viewModel: DetectionSettingsViewModel by lazy {
        ViewModelProvider(this).get(DetectionSettingsViewModel::class.java).apply {
            initialize(device)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            NorraZoSurface {
                DetectionSettings()
            }
        }
    }

    /**
     * Re-arms saving after returning from a screen that the previous onStop already saved for,
     * such as the modes editor.
     */
    override fun onStart() {
        super.onStart()
        isSaving = false
    }

    /**
     * Saves on leaving, except when heading to the help screen, during rotation or other
     * configuration changes, or when a save was already started by back.
     */
    override fun onStop() {
        super.onStop()

        if (!goingToHelpActivity && !isChangingConfigurations && !isSaving) {
            isSaving = true
            viewModel.saveDetectionSettings()
        }
        goingToHelpActivity = false
    }

    @Composable
    fun DetectionSettings() {
        // Replaces default back handling, so the save is started here before finish() rather than
        // relying only on onStop.
        BackHandler {
            if (!isSaving) {
                isSaving = true
                viewModel.saveDetectionSettings()
            }
            finish()
        }

        // The trailing lambda receives the container's system data. Each section below renders
        // only when the device type supports it, and passes the system or media config part it
        // edits.
        SettingsContainer(
            title = stringResource(R.string.device_setting_title_detection_settings),
            device = device,
            saveControl = viewModel.saveControl,
            onSkip = { finish() },
            { viewModel.saveDetectionSettings() },
            false,
        ) { systemData ->
            if (DeviceTypes.hasMotionDetectionSettings(device?.type)) MotionSettings(systemData?.value?.systemConfig)
            if (DeviceTypes.hasPersonDetection(device?.type)) PersonSettings(systemData?.value?.systemConfig)
            if (DeviceTypes.hasSoundDetection(device?.type)) SoundDetectionSettings(systemData?.value?.systemConfig)
            // Light and siren duration sections appear only when the Device itself carries no
            // value for that duration. When it does, this screen shows no control for it.
            if (DeviceTypes.hasLightDuration(device?.type) && (device?.lightOnMotionDuration == null)) {
                LightOnMotionDurationSettings(systemData?.value?.mediaConfig)
            }
            if (DeviceTypes.hasEnforcerDuration(device?.type)) {
                EnforcerOnMotionDurationSettings(systemData?.value?.mediaConfig)
            }
            if (DeviceTypes.hasSirenDuration(device?.type) && (device?.sirenOnMotionDuration == null)) {
                SirenOnMotionDurationSettings(systemData?.value?.mediaConfig)
            }
        }
    }

    @Composable
    private fun MotionSettings(config: SystemConfig?) {
        // True only when the home mode's motion entry has no device value, meaning the sensitivity
        // is not set by the mode. This is false when the device or its id is missing. Observing
        // the LiveData recomposes this section when the mode changes.
        val isDevicePresetMotionEnabled = device?.deviceId?.let { deviceId ->
            ModesRepository.getDeviceMode(deviceId).observeAsState().value?.home?.motion?.device == null
        } ?: false

        Settings(title = stringResource(R.string.devices_system_title_motion_detection), moreInfoAction = ::launchMotionDetectionHelpScreen) {
            StepSetting(
                supported = DeviceTypes.hasMotionSensitivity(device?.type),
                stepControl = viewModel.motionDetection,
                title = stringResource(R.string.devices_system_title_middle_pir_sensitivity),
                value = config?.pirSensitivity,
                hint = stringResource(
                    when {
                        // Hint choice, checked in order: battery-powered with editable sensitivity
                        // gives the battery tip, editable otherwise gives the normal tip, and
                        // read-only gives the go-to-modes text.
                        isDevicePresetMotionEnabled && DeviceTypes.isBatteryPowered(device?.type) ->
                            R.string.system_middle_pir_sensitivity_battery_tip_msg

                        isDevicePresetMotionEnabled -> R.string.system_middle_pir_sensitivity_tip_msg
                        else -> R.string.system_motion_detection_sensitivity_go_to_modes
                    },
                ),
                hintExpandedAtValue = { true },
                enabled = isDevicePresetMotionEnabled,
                warning = stringResource(R.string.motion_detection_mask_warning),
                warningExpandedAtValue = { newValue -> (newValue == 100) && CapabilityRepository.hasMotionMask(device?.type) },
                onStepSelected = { _ ->
                    if (!isDevicePresetMotionEnabled) {
                        // A read-only control cannot change the value, so selecting a step offers
                        // the modes editor instead.
                        showGoToModesDialog(R.string.system_motion_detection_sensitivity_go_to_modes)
                    }
                },
            )

            // Bound to the same pirSensitivity field as the step control above, but driven by a
            // separate range control in the view model. Each is gated by its own supported flag.
            SliderSetting(
                supported = DeviceTypes.hasMotionSensitivityRange(device?.type),
                sliderControl = viewModel.motionDetectionRange,
                title = stringResource(R.string.devices_system_title_middle_pir_sensitivity),
                value = config?.pirSensitivity,
                hint = stringResource(
                    when {
                        isDevicePresetMotionEnabled && DeviceTypes.isBatteryPowered(device?.type) ->
                            R.string.system_middle_pir_sensitivity_battery_tip_msg

                        isDevicePresetMotionEnabled -> R.string.system_middle_pir_sensitivity_tip_msg
                        else -> R.string.system_motion_detection_sensitivity_go_to_modes
                    },
                ),
                enabled = isDevicePresetMotionEnabled,
                warning = stringResource(R.string.motion_detection_mask_warning),
                warningExpandedAtValue = { newValue -> (newValue == 100) && CapabilityRepository.hasMotionMask(device?.type) },
                onValueChangeFinished = { _ ->
                    if (!isDevicePresetMotionEnabled) {
                        // Same read-only behaviour as the step control, triggered only when the
                        // slider drag ends.
                        showGoToModesDialog(R.string.system_motion_detection_sensitivity_go_to_modes)
                    }
                },
            )

            StepSetting(
                supported = DeviceTypes.hasMotionSleep(device?.type),
                stepControl = viewModel.motionSleep,
                title = stringResource(R.string.devices_system_title_pir_sleep_period),
                value = config?.pirSleepPeriod,
                hint = stringResource(R.string.system_pir_sleep_period_tip_msg),
                hintExpandedAtValue = { true },
            )
        }
    }

    @Composable
    private fun SoundDetectionSettings(config: SystemConfig?) {
        // Same rule as motion, using the home mode's soundDetection entry.
        val isDevicePresetSoundEnabled = device?.deviceId?.let { deviceId ->
            ModesRepository.getDeviceMode(deviceId).observeAsState().value?.home?.soundDetection?.device == null
        } ?: false

        Settings(title = stringResource(R.string.devices_system_title_sound_detection)) {
            // Either switch being 0 counts as off. For example, soundDetection 0 with sensitivity
            // 3 shows 0 rather than 3.
            val isOffSetting = (config?.soundDetection == 0) || (config?.soundDetectionSensitivity == 0)
            StepSetting(
                supported = DeviceTypes.hasSoundDetection(device?.type),
                stepControl = viewModel.soundDetection,
                title = stringResource(R.string.devices_system_title_human_detection_sensitivity),
                value = if (isOffSetting) 0 else config?.soundDetectionSensitivity,
                enabled = isDevicePresetSoundEnabled,
                hint = stringResource(if (isDevicePresetSoundEnabled) R.string.system_sound_detection_sensitivity_tip_msg else R.string.system_sound_detection_sensitivity_go_to_modes),
                hintExpandedAtValue = { true },
                fontSize = textMinimum,
                onStepSelected = { _ ->
                    if (!isDevicePresetSoundEnabled) {
                        showGoToModesDialog(R.string.system_sound_detection_sensitivity_go_to_modes)
                    }
                },
            )
        }
    }

    @Composable
    private fun PersonSettings(config: SystemConfig?) {
        // Same rule as motion, using the home mode's person entry.
        val isDevicePresetPersonEnabled = device?.deviceId?.let { deviceId ->
            ModesRepository.getDeviceMode(deviceId).observeAsState().value?.home?.person?.device == null
        } ?: false

        Settings(title = stringResource(R.string.devices_system_title_human_detection)) {
            StepSetting(
                supported = DeviceTypes.hasPersonDetection(device?.type),
                stepControl = viewModel.personDetection,
                title = stringResource(R.string.devices_system_title_human_detection_sensitivity),
                value = if (config?.humanDetection == 0) 0 else config?.humanDetectionSensitivity,
                enabled = isDevicePresetPersonEnabled,
                hint = stringResource(if (isDevicePresetPersonEnabled) R.string.system_human_detection_sensitivity_tip_msg else R.string.system_human_detection_sensitivity_go_to_modes),
                hintExpandedAtValue = { true },
                warning = if (SubscriptionRepository.isProfmonVideoMonitoring) stringResource(R.string.profmon_person_detection_off_warning) else null,
                warningExpandedAtValue = { newValue -> newValue == 0 },
                onStepSelected = { _ ->
                    if (!isDevicePresetPersonEnabled) {
                        showGoToModesDialog(R.string.system_human_detection_sensitivity_go_to_modes)
                    }
                },
            )
        }
    }

    @Composable
    private fun LightOnMotionDurationSettings(config: MediaConfig?) {
        Settings(title = stringResource(R.string.motion_setting_txt_light)) {
            StepSetting(
                supported = DeviceTypes.hasLightDuration(device?.type),
                stepControl = viewModel.lightOnMotionDuration,
                title = stringResource(R.string.devices_media_title_light_on_motion_duration),
                value = config?.lightOnMotionDuration,
                hint = stringResource(R.string.media_light_on_duration_tip_msg),
                hintExpandedAtValue = { true },
            )
        }
    }

    @Composable
    private fun EnforcerOnMotionDurationSettings(config: MediaConfig?) {
        Settings(title = stringResource(R.string.motion_setting_txt_enforcer)) {
            StepSetting(
                supported = DeviceTypes.hasEnforcer(device?.type),
                stepControl = viewModel.enforcerOnMotionDuration,
                title = stringResource(R.string.devices_media_title_enforcer_on_motion_duration),
                value = config?.enforcerOnMotionDuration,
                hint = stringResource(R.string.media_enforcer_on_duration_tip_msg),
                hintExpandedAtValue = { true },
            )
        }
    }

    @Composable
    private fun SirenOnMotionDurationSettings(config: MediaConfig?) {
        Settings(title = stringResource(R.string.motion_setting_txt_siren)) {
            // Off if either the siren-on-motion switch or the duration is 0, so for example
            // sirenOnMotion 0 with duration 30 shows 0.
            val isSirenOnMotionOffSetting = (config?.sirenOnMotion == 0) || (config?.sirenOnMotionDuration == 0)
            StepSetting(
                supported = DeviceTypes.hasSirenDuration(device?.type),
                stepControl = viewModel.sirenOnMotionDuration,
                title = stringResource(R.string.devices_media_title_siren_on_motion_duration),
                value = if (isSirenOnMotionOffSetting) 0 else config?.sirenOnMotionDuration,
                hint = stringResource(R.string.media_siren_on_duration_tip_msg),
                hintExpandedAtValue = { true },
            )
        }
    }

    /*
     * Launch Motion Detection help screen
     */
    fun launchMotionDetectionHelpScreen() {
        // Set before startActivity, because starting the help screen stops this activity and
        // onStop checks the flag.
        goingToHelpActivity = true
        val intent = Intent(this, MotionDetectionSettingsHelpActivity::class.java)
        startActivity(intent)
    }


    /**
     * Cancel only closes the dialog. Go to modes opens the editor through the result launcher
     * below, so its result can be handled.
     */
    fun showGoToModesDialog(messageId: Int) {
        AlertDialog.Builder(this)
            .setMessage(messageId)
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.go_to_modes) { _, _ ->
                finishActivityContract.launch(Intent(this, ModesEditActivity::class.java))
            }
            .show()
    }

    /**
     * Registered as a property initializer, so registration happens while the activity is
     * constructed, before it starts, which the Activity Result API requires. Any result other than
     * RESULT_OK is ignored and this screen stays open.
     */
    private val finishActivityContract =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // After modes change, system config is requested again for every listed device
                // except RSDVR types.
                for (device in MainRepository.deviceList) {
                    if (!DeviceTypes.isRSDVR(device.type)) {
                        TUTKRetrofitServiceHelper.getSystemConfig(device)
                    }
                }
                // Marks the modes tab to be shown next. Passing RESULT_OK up lets the caller
                // react, and finish() triggers one more onStop save.
                MainRepository.pendingTab = "modes"
                setResult(RESULT_OK)
                finish()
            }
        }
}
