/*
 * Acts on a confirmation result. True starts the channel unpair and hands it to
 * UnpairChannelCompletionHandler; false marks unpairing FAILED.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.devices.Device
import com.norrazo.raysharp.RaySharpApi

// MARK: - UnpairChannelConfirmHandler
internal class UnpairChannelConfirmHandler(
    val raySharpApi: RaySharpApi?,
    val channelNumber: Int?,
    val model: DeviceSettingsChannelViewModel,
    val device: Device
): (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (success) {
            // If raySharpApi is null, nothing is sent and the state stays unchanged.
            raySharpApi?.unpairChannel(
                    channelNumber,
                    UnpairChannelCompletionHandler(model, device)
            )
        } else {
            model.setUnpairingState(WirelessCameraPairingState.FAILED)
        }
    }
}
