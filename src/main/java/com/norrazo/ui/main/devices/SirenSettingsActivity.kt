package com.norrazo.ui.main.devices

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.BaseComponentActivity
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.Settings
import com.norrazo.ui.compose.composable.SliderSetting
import com.norrazo.ui.compose.composable.StepSetting
import com.norrazo.ui.main.MainRepository

class SirenSettingsActivity : BaseComponentActivity() {

    /**
     * Resolved lazily on first use from the "device_extra" parcelable; a missing extra or one that
     * is not a Device reaches getDevice as null.
     */
    private val device by lazy {
        MainRepository.getDevice(intent.getParcelableExtra<Parcelable>("device_extra") as? Device)
    }

    /**
     * The provider returns the same view model across configuration changes, but
     * initialize(device) runs again each time a new activity instance first reads this property.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[SirenSettingsViewModel::class.java].apply {
            initialize(device)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            NorraZoSurface {
                SirenSettings()
            }
        }
    }

    override fun onBackPressed() {
        // Any save state other than UNSPECIFIED lets back navigation go ahead at once, skipping
        // the unsaved-changes check.
        if (viewModel.saveControl.saveState().value != SaveState.UNSPECIFIED) {
            super.onBackPressed()
            return
        } else {
            // Only edited settings hold the user here with the dialog; unedited ones leave
            // normally.
            if (viewModel.checkSettingsHaveChanged()) {
                viewModel.saveControl.showUnsavedChangesDialog()
            } else {
                super.onBackPressed()
            }
        }
    }

    @Composable
    internal fun SirenSettings() {
        // The close lambda calls finish() directly, so it does not pass through the
        // unsaved-changes check in onBackPressed; the save lambda hands off to saveSirenSettings.
        SettingsContainer(
            stringResource(R.string.device_setting_title_siren),
            device,
            viewModel.saveControl,
            { finish() },
            { viewModel.saveSirenSettings() },
            false,
            false,
            false,
            false,
            false,
            false
        ) { _ ->

            AudioSettings()
            ChimeSettings()
        }
    }

    @Composable
    private fun AudioSettings() {
        Settings(stringResource(R.string.camera_setting_title_audio)) {
            // Each slider pairs a view-model value with the device's stored value, which is null
            // whenever device is null.
            SliderSetting(true, viewModel.speakerVolume, stringResource(R.string.devices_media_title_speaker_vol), device?.speakerVolume)
            SliderSetting(true, viewModel.sirenDuration, stringResource(R.string.title_siren_duration), device?.sirenDuration, unit = "s")
        }
    }

    @Composable
    private fun ChimeSettings() {
        Settings(stringResource(R.string.camera_setting_title_chime)) {
            // Sound effect uses a step control rather than a slider, with wrapAround enabled.
            StepSetting(true, viewModel.chimeType, stringResource(R.string.title_sound_effect), device?.chimeType, wrapAround = true)
        }
    }
}
