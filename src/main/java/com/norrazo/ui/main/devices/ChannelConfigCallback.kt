/*
 * Handles a channel config result by storing it in RaySharpRepository under the device id and
 * looking up this channel's wireless camera info. While a connected camera still lacks battery or
 * signal data, it schedules another fetch in three seconds.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.rs.RSChannelConfigWirelessCamera
import com.norrazo.raysharp.RaySharpRepository
import timber.log.Timber

internal class ChannelConfigCallback(
    private val deviceId: String,
    private val channelNumber: Int?,
    private val viewModel: DeviceSettingsChannelViewModel,
    private val device: Device?,
) : (RSChannelConfigWirelessCamera?) -> Unit {
    override fun invoke(cameraChannel: RSChannelConfigWirelessCamera?) {
        RaySharpRepository.setChannelConfig(deviceId, cameraChannel)

        // When the lookup returns null, nothing is cancelled or scheduled, so any retry already
        // posted still runs.
        RaySharpRepository.getWirelessCameraInfo(cameraChannel, channelNumber)?.also {
            // Any found camera info first clears pending retries on the shared handler, so at most
            // the retry below stays queued from this path.
            viewModel.getGetChannelConfigHandler().removeCallbacksAndMessages(null)
            Timber.i("RSAPILogs: getChannelConfig $it")
            // Compares against the exact string "not_connecetd"; any other state value counts as
            // connected and may trigger polling.
            if (it.connectedState != "not_connecetd") {
                // Battery or signal not reported yet: poll the config again
                if (it.battery == null || it.wifiStrength == "--") {
                    viewModel.getGetChannelConfigHandler().postDelayed({
                        viewModel.getRSChannelConfig(
                            device, channelNumber
                        )
                    }, 3000)
                }
            }
        }
    }
}
