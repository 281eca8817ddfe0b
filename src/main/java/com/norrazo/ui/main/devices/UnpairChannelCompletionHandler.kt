/*
 * Handles the result of an unpair call by setting the model's single unpairing state. On success,
 * it also logs out of the device and logs back in.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.devices.Device
import com.norrazo.raysharp.RaySharpRepository

// MARK: - UnpairChannelCompletionHandler
internal class UnpairChannelCompletionHandler(val model: DeviceSettingsChannelViewModel, val device: Device): (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            model.setUnpairingState(WirelessCameraPairingState.COMPLETE)
            RaySharpRepository.logout(device)
            RaySharpRepository.login(device)
        } else {
            model.setUnpairingState(WirelessCameraPairingState.FAILED)
        }
    }
}
