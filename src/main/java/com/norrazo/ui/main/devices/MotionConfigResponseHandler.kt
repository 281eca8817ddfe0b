/*
 * Stores the sleep duration from a motion config response in DeviceSettingsChannelRepository,
 * keyed by the view model's device id.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.rs.RSAlarmConfigMotionChannel
import timber.log.Timber

internal class MotionConfigResponseHandler(
    private val channelNumber: Int?,
    private val viewModel: DeviceSettingsChannelViewModel
) : (RSAlarmConfigMotionChannel) -> Unit {
    override fun invoke(response: RSAlarmConfigMotionChannel) {
        Timber.d("Fetching info for channel $channelNumber: response was $response")
        // A null sleep duration makes no repository call; the key has no channel suffix, unlike
        // the one SleepDurationMotionConfigHandler builds.
        response.sleepDuration?.also { sleepDuration ->
            DeviceSettingsChannelRepository.setChannelSleepDuration(viewModel.deviceId, sleepDuration)
        }
    }
}
