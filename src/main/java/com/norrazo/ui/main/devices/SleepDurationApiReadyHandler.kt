/*
 * Starts the sleep duration picker flow once the API is ready. It gets the RaySharp API for the
 * device and requests channel config ranges, passing results to SleepDurationRangeHandler and
 * failures to SleepDurationRangeErrorHandler. The range handler then requests the motion config.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.devices.Device
import com.norrazo.raysharp.RaySharpApiRepository
import timber.log.Timber

internal class SleepDurationApiReadyHandler(
    private val channelNumber: Int?,
    private val device: Device?,
    private val viewModel: DeviceSettingsChannelViewModel
) : (Boolean) -> Unit {
    override fun invoke(apiReady: Boolean) {
        // When the API isn't ready, nothing happens and picker visibility is left unchanged.
        if (!apiReady) {
            return
        }

        Timber.d("Api is ready")
        // A null channel number, or no API for the device, ends the chain without any visibility
        // update.
        channelNumber?.toInt()?.also {
            RaySharpApiRepository.getRaySharpApi(
                device
            )?.also { raySharpApi ->
                raySharpApi.getChannelConfigRanges(
                    channelNumber,
                    SleepDurationRangeHandler(
                        channelNumber,
                        viewModel,
                        raySharpApi
                    ),
                    SleepDurationRangeErrorHandler(viewModel)
                )
            }
        }
    }
}
