/*
 * Starts the clip-length chain when forward support is reported. It needs a channel number and an
 * API for the device, then requests wireless-camera channel ranges with ClipLengthRangesHandler
 * for success and ClipLengthRangesErrorHandler for failure.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.devices.Device
import com.norrazo.raysharp.RaySharpApiRepository

internal class ClipLengthSupportCallback(
    private val channelNumber: Int?,
    private val device: Device?,
    private val viewModel: DeviceSettingsChannelViewModel
) : (Boolean) -> Unit {

    override fun invoke(forwardSupported: Boolean) {
        // Without support the picker state is not touched at all.
        if (!forwardSupported) {
            return
        }
        channelNumber?.let {
            // When no API comes back, the request is skipped silently.
            val api = RaySharpApiRepository.getRaySharpApi(device)
            api?.getWirelessCameraChannelRanges(
                ClipLengthRangesHandler(channelNumber, viewModel, api),
                ClipLengthRangesErrorHandler(viewModel))
        }
    }
}
