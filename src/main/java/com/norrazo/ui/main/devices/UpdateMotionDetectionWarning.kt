/*
 * Recomputes the flag on every call, so a sensitivity that drops below 100 also clears the
 * warning.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.norrazo.network.models.devices.DeviceSettings
import com.norrazo.tutk.TUTKRepository

// Shows the warning when the PIR or the selected channel's motion sensitivity is at 100.
internal fun updateMotionDetectionWarning(
    activity: DeviceSettingsMotionMaskDetectionActivity,
    deviceSettings: State<DeviceSettings>?,
    showMotionDetectionWarning: MutableState<Boolean>
) {
    // Without channel_number_extra the wanted number is -1, which matches only a channel numbered
    // -1. The lookup runs even when the PIR check alone decides the result.
    val channelData = TUTKRepository.getChannelInfo(activity.device)?.channels?.find {
        it.channel == activity.intent.getIntExtra(
            "channel_number_extra",
            -1
        )
    }
    val deviceSettingsValue = deviceSettings?.value
    val deviceSettingsSystemConfig = deviceSettingsValue?.systemConfig
    // PIR is checked first. For example, PIR 80 with channel sensitivity 100 fails here and the
    // else branch still shows the warning.
    if (deviceSettings != null &&
        deviceSettingsValue != null &&
        deviceSettingsSystemConfig != null &&
        deviceSettingsSystemConfig.pirSensitivity != null &&
        deviceSettingsSystemConfig.pirSensitivity!! == 100
    ) {
        showMotionDetectionWarning.value = true
    } else {
        if (channelData != null && channelData.channelConfig?.motionSensitivity != null && channelData.channelConfig?.motionSensitivity!! == 100) {
            showMotionDetectionWarning.value = true
        } else {
            // Any missing piece counts as not 100 and hides the warning: no settings, no system
            // config, no matching channel or no channel config.
            showMotionDetectionWarning.value = false
        }
    }
}
