/*
 * Every method has an empty default, so implementers override only the events they need.
 */
package com.norrazo.tutk

import com.norrazo.network.models.devices.Device

/**
 * Receives device connection events
 */
interface TUTKListener {
    fun onConnecting(device: Device) {}
    fun onConnectionOk(device: Device) {}
    fun onConnectionFail(device: Device) {}
    fun onBatteryDeviceWakeStatusChange(device: Device) {}
    fun onConnectionClosing(device: Device, endTime: Int? = 0) {}
}
