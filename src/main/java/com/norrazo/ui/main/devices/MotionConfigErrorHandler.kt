/*
 * On a motion config error, logs the cause and asks the view model to fetch the motion config
 * again after three seconds.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.devices.Device
import timber.log.Timber

internal class MotionConfigErrorHandler(
    private val viewModel: DeviceSettingsChannelViewModel,
    private val device: Device?,
    private val channelNumber: Int?
) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        Timber.d(cause, "There was an error fetching the motion config")
        // Earlier posts are not cleared, so repeated failures can queue several retries.
        viewModel.getRSMotionConfigHandler.postDelayed(
            { viewModel.getRSMotionConfig(device, channelNumber) }, 3000
        )
    }
}
