/*
 * Shows a Compose screen for editing a camera device's media settings and saves them when the user
 * leaves it. The device arrives as a parcelable intent extra and is handed to a view model on
 * first access. Each settings group and row appears only when the device type supports it, and
 * pairs a control held by the view model with the current value from the loaded media config.
 * Saving starts from a back press or from the activity stopping outside a configuration change.
 * The isSaving flag prevents a second save in the same visible session and is cleared again in
 * onStart.
 */
package com.norrazo.ui.main.devices

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.MediaConfig
import com.norrazo.ui.BaseComponentActivity
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import com.norrazo.ui.compose.composable.Settings
import com.norrazo.ui.compose.composable.SliderSetting
import com.norrazo.ui.compose.composable.StepSetting
import com.norrazo.ui.compose.composable.SwitchSetting
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.createLongToast

class CameraSettingsActivity : BaseComponentActivity() {

    private val device: Device? by lazy {
        // The safe cast yields null when the extra is missing or is not a Device, and that null
        // device then reaches initialize and every DeviceTypes check as a null type.
        intent.getParcelableExtra<Parcelable>("device_extra") as? Device
    }

    /**
     * The lazy delegate is per activity instance, so each recreated activity calls initialize
     * again on the view model that ViewModelProvider retains for this owner.
     */
    private val viewModel: CameraSettingsViewModel by lazy {
        ViewModelProvider(this).get(CameraSettingsViewModel::class.java)
            .apply { initialize(device) }
    }

    /**
     * Set by whichever save path runs first, so the back handler and onStop do not both save for
     * one exit.
     */
    private var isSaving = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            NorraZoSurface {
                CameraSettings()
            }
        }

        // Observed with the activity as lifecycle owner; a toast appears only when a non-null
        // resource id comes through, and it is shown against the content root view.
        viewModel.errorMessage().observe(this) {
            it?.getData()?.let { resId ->
                createLongToast(findViewById(android.R.id.content), this, getString(resId))
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Clearing here lets the next stop save again after the user has left the screen and
        // returned to it.
        isSaving = false
    }

    override fun onStop() {
        super.onStop()

        // Skipped during rotation and similar recreation because the view model survives it, and
        // skipped after a back press because finish() also leads to onStop.
        if (!isChangingConfigurations && !isSaving) {
            isSaving = true
            viewModel.saveCameraSettings()
        }
    }

    @Composable
    fun CameraSettings() {
        // Saves before finishing and marks isSaving, so the onStop that follows finish() does not
        // start a second save.
        BackHandler {
            if (!isSaving) {
                isSaving = true
                viewModel.saveCameraSettings()
            }
            finish()
        }

        SettingsContainer(
            title = stringResource(R.string.device_setting_title_camera_settings),
            device = device,
            saveControl = viewModel.saveControl,
            onSkip = { finish() },
            onSave = { viewModel.saveCameraSettings() }
        ) {
            // Null until the content holder carries a media config, in which case every setting
            // below receives a null value.
            val mediaConfig = it?.value?.mediaConfig

            // Each group is gated on the device type, so a device without a type gets whatever
            // these checks return for null.
            if (DeviceTypes.hasVideoSettings(device?.type)) {
                VideoSettings(mediaConfig)
            }
            if (DeviceTypes.hasImageSettings(device?.type)) {
                ImageSettings(mediaConfig)
            }
            if (DeviceTypes.hasAudioSettings(device?.type)) {
                AudioSettings(mediaConfig)
            }
            if (DeviceTypes.hasChimeSettings(device?.type)) {
                ChimeSettings(mediaConfig)
            }
        }
    }

    @Composable
    private fun VideoSettings(mediaConfig: MediaConfig?) {
        Settings(title = stringResource(R.string.camera_setting_title_video)) {
            // The hint is expanded only for quality values above 1, for example 2, and stays
            // collapsed at 1 or below.
            StepSetting(
                supported = DeviceTypes.hasLiveQuality(device?.type),
                stepControl = viewModel.liveQuality,
                title = stringResource(R.string.devices_media_title_video_quality),
                value = mediaConfig?.liveVideoQuality,
                hint = stringResource(R.string.overview_video_quality_tip_msg),
                hintExpandedAtValue = { it > 1 }
            )

            val environmentMode = viewModel.videoEnvironmentMode

            StepSetting(
                supported = DeviceTypes.hasEnvironmentMode(device?.type),
                stepControl = environmentMode,
                title = stringResource(R.string.devices_media_title_video_env_mode),
                value = mediaConfig?.videoEnvironmentMode
            )

            // Observing the step's live data recomposes this block whenever the user changes the
            // mode, so the picker below follows the current selection rather than only the loaded
            // config.
            val environmentModeStepData = environmentMode.liveData
                .observeAsState().value

            // The environment picker is only shown for environment mode 1
            ExpandAnimatedVisibility(
                visible = environmentModeStepData != null && environmentModeStepData.value == 1
            ) {
                // Also gated on hasEnvironment, so the row needs both mode 1 and device support to
                // show.
                StepSetting(
                    supported = DeviceTypes.hasEnvironment(device?.type),
                    stepControl = viewModel.videoEnvironment,
                    title = stringResource(R.string.devices_media_title_video_env),
                    value = mediaConfig?.videoEnvironment
                )
            }

            StepSetting(
                supported = DeviceTypes.hasVideoLayout(device?.type),
                stepControl = viewModel.videoLayout,
                title = stringResource(R.string.video_layout_title),
                value = mediaConfig?.videoLayout
            )

            // Colour night vision is an on/off value, so it uses a switch rather than a step
            // control.
            SwitchSetting(
                supported = DeviceTypes.hasColorNightVision(device?.type),
                switchControl = viewModel.colorNightVision,
                title = stringResource(R.string.devices_media_title_video_color_vision),
                value = mediaConfig?.colorNightVision
            )
        }
    }

    @Composable
    private fun ImageSettings(mediaConfig: MediaConfig?) {
        Settings(title = stringResource(R.string.camera_setting_title_image)) {
            // Mirror and flip are separate switches, each checked on its own against the device
            // type.
            SwitchSetting(
                supported = DeviceTypes.hasMirror(device?.type),
                switchControl = viewModel.imageMirror,
                title = stringResource(R.string.devices_media_title_image_mirror),
                value = mediaConfig?.imageMirror
            )

            SwitchSetting(
                supported = DeviceTypes.hasFlip(device?.type),
                switchControl = viewModel.imageFlip,
                title = stringResource(R.string.devices_media_title_image_flip),
                value = mediaConfig?.imageFlip
            )
        }
    }

    @Composable
    private fun AudioSettings(mediaConfig: MediaConfig?) {
        Settings(title = stringResource(R.string.camera_setting_title_audio)) {
            // Microphone and speaker volume use sliders, whereas chime volume below uses a step
            // control.
            SliderSetting(
                supported = DeviceTypes.hasMicrophoneVolume(device?.type),
                sliderControl = viewModel.microphoneVolume,
                title = stringResource(R.string.devices_media_title_mic_vol),
                value = mediaConfig?.micVolume
            )

            SliderSetting(
                supported = DeviceTypes.hasSpeakerVolume(device?.type),
                sliderControl = viewModel.speakerVolume,
                title = stringResource(R.string.devices_media_title_speaker_vol),
                value = mediaConfig?.speakerVolume
            )
        }
    }

    @Composable
    private fun ChimeSettings(mediaConfig: MediaConfig?) {
        Settings(title = stringResource(R.string.camera_setting_title_chime)) {
            // Chime volume is the only setting in this group and sits behind its own device type
            // check.
            StepSetting(
                supported = DeviceTypes.hasChimeVolume(device?.type),
                stepControl = viewModel.chimeVolume,
                title = stringResource(R.string.title_volume),
                value = mediaConfig?.chimeVolume
            )
        }
    }
}
