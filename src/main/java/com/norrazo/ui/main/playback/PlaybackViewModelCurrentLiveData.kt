/*
 * Maps device settings to their device info, or to a default-constructed DeviceInfo when none is
 * set.
 */
package com.norrazo.ui.main.playback

import com.norrazo.network.models.devices.DeviceInfo
import com.norrazo.network.models.devices.DeviceSettings

object PlaybackViewModelCurrentLiveData: (DeviceSettings) -> DeviceInfo {
    override fun invoke(deviceSettings: DeviceSettings): DeviceInfo {
        return deviceSettings.deviceInfo ?: DeviceInfo()
    }
}
