/*
 * First stage of the per-channel unpair flow. On a true result, it stops dumping preview frames
 * and stops every live stream of this device. It then asks the API to unpair the channel and hands
 * the result to UnpairChannelMapDoneHandler.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.devices.Device
import com.norrazo.raysharp.RaySharpApi
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.live.LiveRepository

// MARK: - UnpairChannelMapHandler
internal class UnpairChannelMapHandler(
    val raySharpApi: RaySharpApi?,
    val channelNumber: Int?,
    val model: DeviceSettingsChannelViewModel,
    val device: Device?,
    val onDone: () -> Unit
): (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (success) {
            MainRepository.stopDumpingPreviewFrames()
            LiveRepository.liveViews.value?.let { lst ->
                lst.filter { it.deviceId == device?.deviceId }.forEach {
                    it.sessionId?.let { sessionId -> RaySharpRepository.stopStream(sessionId) }
                }
            }
            raySharpApi?.unpairChannel(
                channelNumber,
                UnpairChannelMapDoneHandler(device, model, channelNumber, onDone)
            )
        } else {
            model.setUnpairingStateMap(channelNumber, WirelessCameraPairingState.FAILED)
        }
    }
}
