/*
 * Composable that draws at most two slider settings, one for microphone volume and one for speaker
 * volume, each only when its SliderControl state holds a value. Each slider's finish callback is
 * built from the activity and runs once the user stops dragging.
 */
package com.norrazo.ui.main.devices.rs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.SliderControl
import com.norrazo.ui.compose.composable.SliderSetting

class DisplayVolumeSliders(
    private val micVolumeSliderControl: State<SliderControl?>,
    private val activity: DeviceSettingsRecorderCameraSettingsActivity,
    private val speakerVolumeSliderControl: State<SliderControl?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading each state here subscribes this composable to it, so a control that appears or
        // turns null adds or removes its slider on recomposition.
        micVolumeSliderControl.value?.let {
            SliderSetting(true, it, title = stringResource(id = R.string.devices_media_title_mic_vol), onValueChangeFinished = MicVolumeSliderChanged(activity))
        }
        speakerVolumeSliderControl.value?.let {
            SliderSetting(true, it, title = stringResource(id = R.string.devices_media_title_speaker_vol), onValueChangeFinished = SpeakerVolumeSliderChanged(activity))
        }
    }
}
