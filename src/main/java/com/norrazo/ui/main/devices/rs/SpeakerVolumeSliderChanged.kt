/*
 * Turns a speaker volume slider change into a single call on the activity's display view model to
 * send the display setting.
 */
package com.norrazo.ui.main.devices.rs

/**
 * The slider has already stored the new speaker volume in its control; the view model sends the display
 * setting, which carries it.
 */
class SpeakerVolumeSliderChanged(private val activity: DeviceSettingsRecorderCameraSettingsActivity) : (Int) -> Unit {
    override fun invoke(volume: Int) {
        activity.displayViewModel.setDisplaySetting()
    }
}
