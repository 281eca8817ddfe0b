/*
 * When the API is ready, requests this channel's motion config. The response goes to a handler
 * that stores the sleep duration, and errors go to a handler that retries later.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.devices.Device
import com.norrazo.raysharp.RaySharpApi

internal class MotionConfigApiReadyHandler(
    private val raySharpApi: RaySharpApi?,
    private val channelNumber: Int?,
    private val viewModel: DeviceSettingsChannelViewModel,
    private val device: Device?
) : (Boolean) -> Unit {
    override fun invoke(apiReady: Boolean) {
        // Unlike the channel-config path, a false readiness value schedules no retry here.
        if (apiReady) {
            raySharpApi?.apply {
                getMotionConfig(
                    channelNumber,
                    MotionConfigResponseHandler(channelNumber, viewModel),
                    MotionConfigErrorHandler(viewModel, device, channelNumber)
                )
            }
        }
    }
}
