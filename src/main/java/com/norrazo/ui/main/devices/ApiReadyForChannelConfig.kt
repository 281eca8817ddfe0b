/*
 * Reacts to whether the RaySharp API is ready. When it is, it requests the channel config and
 * passes the result to ChannelConfigCallback. When it isn't, it asks the view model to fetch the
 * config again after three seconds, using the view model's channel-config handler.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.devices.Device
import com.norrazo.raysharp.RaySharpApi

internal class ApiReadyForChannelConfig(
    private val raySharpApi: RaySharpApi?,
    private val deviceId: String,
    private val channelNumber: Int?,
    private val viewModel: DeviceSettingsChannelViewModel,
    private val device: Device?
) : (Boolean) -> Unit {
    override fun invoke(apiReady: Boolean) {
        if (apiReady) {
            // If raySharpApi is null, nothing is requested and no retry is scheduled.
            raySharpApi?.getChannelConfig(
                ChannelConfigCallback(
                    deviceId,
                    channelNumber,
                    viewModel,
                    device
                )
            )
        } else {
            // A null token removes every pending callback and message on this handler, so retries
            // don't pile up.
            viewModel.getGetChannelConfigHandler().removeCallbacksAndMessages(null)
            viewModel.getGetChannelConfigHandler().postDelayed(
                {
                    viewModel.getRSChannelConfig(
                        device, channelNumber
                    )
                }, 3000
            )
        }
    }
}
