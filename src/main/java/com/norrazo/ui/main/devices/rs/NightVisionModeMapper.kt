/*
 * Maps a nullable color-enabled flag to a ColorNightVisionOption. Only true gives COLOR; false and
 * null both give BLACK_AND_WHITE.
 */
package com.norrazo.ui.main.devices.rs

internal object NightVisionModeMapper :
    Function1<Boolean?, DeviceSettingsDVRDisplayViewModel.ColorNightVisionOption> {
    override fun invoke(colorEnabled: Boolean?): DeviceSettingsDVRDisplayViewModel.ColorNightVisionOption {
        return if (colorEnabled == true) DeviceSettingsDVRDisplayViewModel.ColorNightVisionOption.COLOR
        else DeviceSettingsDVRDisplayViewModel.ColorNightVisionOption.BLACK_AND_WHITE
    }
}
