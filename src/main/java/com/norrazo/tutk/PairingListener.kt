/*
 * Base class for a pairing callback bound to one device id. The repository calls the Device
 * overloads, which ignore other devices, run the open hook and then unregister the listener.
 */
package com.norrazo.tutk

import com.norrazo.network.models.devices.Device
import timber.log.Timber

abstract class PairingListener(val deviceId: String?) {
    open fun onSuccess() {
    }

    open fun onFailure(throwable: Throwable?) {
    }

    fun onSuccess(device: Device) {
        if (device.deviceId == deviceId) {
            onSuccess()
            dispose()
        }
    }

    fun onFailure(device: Device, throwable: Throwable?) {
        if (device.deviceId == deviceId) {
            throwable?.let {
                Timber.d(it)
            }
            onFailure(throwable)
            dispose()
        }
    }

    fun dispose() {
        TUTKRepository.removePairingListener(this)
    }
}
