/*
 * Final step of the sleep duration flow: stores the channel's sleep duration, clamped to the range
 * set earlier by SleepDurationRangeHandler, then shows the picker.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.rs.RSAlarmConfigMotionChannel
import timber.log.Timber

internal class SleepDurationMotionConfigHandler(
    private val viewModel: DeviceSettingsChannelViewModel,
    private val channelNumber: Int?
) : (RSAlarmConfigMotionChannel) -> Unit {
    override fun invoke(motionConfig: RSAlarmConfigMotionChannel) {
        Timber.d("Motion config is $motionConfig")
        viewModel.apply {
            // A missing sleep duration falls back to the stored minimum.
            val sleepDuration = motionConfig.sleepDuration
                ?: sleepDurationMinimum

            // The key is the device id plus the channel padded to two digits, so channel 3 gives
            // "_03"; a null channel throws here. The value is clamped, so 90 with a range of 0..60
            // stores 60.
            DeviceSettingsChannelRepository.setChannelSleepDuration(
                "${viewModel.deviceId}_${
                    channelNumber!!.toString(10).padStart(2, '0')
                }",
                sleepDuration.coerceIn(sleepDurationMinimum..sleepDurationMaximum)
            )
            Timber.d("Setting the sleep duration picker to visible")
            showSleepDurationPicker.postValue(true)
        }
    }
}
