/*
 * Second step of the sleep duration flow. It reads this channel's sleep duration bounds from the
 * range response, stores them on the view model, then requests the motion config. The bounds must
 * be set before SleepDurationMotionConfigHandler runs, since it falls back to the minimum and
 * clamps against both bounds.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.rs.RSAlarmConfigMotionRange
import com.norrazo.raysharp.RaySharpApi
import timber.log.Timber

internal class SleepDurationRangeHandler(
    private val channelNumber: Int?,
    private val viewModel: DeviceSettingsChannelViewModel,
    private val raySharpApi: RaySharpApi
) : (RSAlarmConfigMotionRange) -> Unit {
    override fun invoke(rsAlarmConfigMotionRange: RSAlarmConfigMotionRange) {
        // A null anywhere along this chain makes channelInfo null, so the default bounds below
        // apply.
        val channelInfo =
            rsAlarmConfigMotionRange.channelInfo?.items?.getChannelInfo(channelNumber)
        val sleepDuration = channelInfo?.items?.sleepDuration
        Timber.d("The channel info is $channelInfo")
        Timber.d("The sleep duration is $sleepDuration")
        // Missing range data defaults to 0..60; a partly missing range defaults only the absent
        // side.
        viewModel.sleepDurationMinimum = sleepDuration?.min ?: 0
        viewModel.sleepDurationMaximum = sleepDuration?.max ?: 60
        // Issued only after the bounds are assigned, so the motion config handler sees them.
        raySharpApi.getMotionConfig(
            channelNumber,
            SleepDurationMotionConfigHandler(viewModel, channelNumber),
            SleepDurationMotionConfigErrorHandler(
                viewModel
            )
        )
    }
}
