/*
 * Reacts to a connection result for one device. On success, it logs in to the device through
 * RaySharpRepository. Otherwise, it marks the live view's device as offline in TUTKRepository.
 */
package com.norrazo.ui.main.live

import com.norrazo.network.models.devices.Device
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.TUTKRepository

internal class ReconnectHandler(private val device: Device, private val liveView: LiveRepository.LiveView) :
    (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        if (connected) {
            RaySharpRepository.login(device)
        } else {
            TUTKRepository.setDeviceConnectionState(liveView.deviceId, ConnectionState.Offline)
        }
    }
}
