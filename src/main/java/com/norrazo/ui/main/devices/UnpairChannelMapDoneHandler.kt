/*
 * Final step of the per-channel unpair flow. On success, it logs out of and back into the device,
 * then later marks the channel COMPLETE and calls onDone. On failure, it marks the channel FAILED
 * at once.
 */
package com.norrazo.ui.main.devices

import android.os.Handler
import android.os.Looper

import com.norrazo.network.models.devices.Device
import com.norrazo.raysharp.RaySharpRepository

// MARK: - UnpairChannelMapDoneHandler
internal class UnpairChannelMapDoneHandler(
    val device: Device?,
    val model: DeviceSettingsChannelViewModel,
    val channelNumber: Int?,
    val onDone: () -> Unit
): (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            device?.let {
                RaySharpRepository.logout(it)
                RaySharpRepository.login(it)
            }
            // Posted to the main looper with a 5000 ms delay, so the state update and onDone run
            // on the main thread.
            Handler(Looper.getMainLooper()).postDelayed({
                model.setUnpairingStateMap(channelNumber, WirelessCameraPairingState.COMPLETE)
                onDone()
            }, 5000)
        } else {
            model.setUnpairingStateMap(channelNumber, WirelessCameraPairingState.FAILED)
        }
    }
}
