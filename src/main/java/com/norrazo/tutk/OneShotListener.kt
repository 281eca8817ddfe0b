/*
 * Builds a TUTKListener that forwards connection events for one device, or for every device when
 * deviceId is null, to optional lambdas that default to a shared no-op. A success, failure or
 * closing event runs its lambda and then unregisters the listener through removeListener.
 * Connecting and wake-status events leave it registered. The JvmName means Java callers reach the
 * builder through TUTKListenerKt.
 */
@file:JvmName("TUTKListenerKt")

package com.norrazo.tutk

import com.norrazo.network.models.devices.Device

private val NO_OP = {}

/**
 * Creates a listener that removes itself once the connection succeeds, fails or closes
 */
fun createOneShotListener(
    deviceId: String? = null,
    removeListener: (listener: TUTKListener) -> (Unit) = TUTKRepository::removeListener,
    onConnecting: () -> (Unit) = NO_OP,
    onConnectionOk: () -> (Unit) = NO_OP,
    onConnectionFail: () -> (Unit) = NO_OP,
    onBatteryDeviceWakeStatusChange: () -> (Unit) = NO_OP,
    onConnectionClosing: () -> (Unit) = NO_OP
): TUTKListener {
    return object : TUTKListener {
        override fun onConnecting(device: Device) {
            // A null deviceId matches every device. Otherwise only the exact id passes, so a
            // device whose own id is null never matches a non-null filter.
            if (deviceId == null || device.deviceId == deviceId) {
                onConnecting.invoke()
            }
        }

        override fun onConnectionOk(device: Device) {
            if (deviceId == null || device.deviceId == deviceId) {
                onConnectionOk.invoke()
                removeListener(this)
            }
        }

        override fun onConnectionFail(device: Device) {
            if (deviceId == null || device.deviceId == deviceId) {
                onConnectionFail.invoke()
                removeListener(this)
            }
        }

        override fun onBatteryDeviceWakeStatusChange(device: Device) {
            if (deviceId == null || device.deviceId == deviceId) {
                onBatteryDeviceWakeStatusChange.invoke()
            }
        }

        override fun onConnectionClosing(
            device: Device,
            endTime: Int?
        ) {
            if (deviceId == null || device.deviceId == deviceId) {
                onConnectionClosing.invoke()
                removeListener(this)
            }
        }

    }
}
