/*
 * Turns a Retrofit device-info answer into one online/offline result for onCompleted, logging the
 * device name either way.
 */
package com.norrazo.ui.main

import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceInfoDetails

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class CheckDeviceIsOnlineCallback(
        private val device: Device?,
        private val onCompleted: (isDeviceOnline: Boolean) -> Unit
) : Callback<DeviceInfoDetails> {

    override fun onResponse(call: Call<DeviceInfoDetails>, response: Response<DeviceInfoDetails>) {
        Timber.i("Check Device is Online ${device?.name} ${response.body()?.device?.online}")
        // Online only when the device's online field equals 1; a null body, device or field, or
        // any other value, counts as offline.
        onCompleted(response.body()?.device?.online == 1)
    }

    override fun onFailure(call: Call<DeviceInfoDetails>, t: Throwable) {
        Timber.i("Check Device is Online ${device?.name} failed")
        // A failed request is reported as offline, not as a separate error.
        onCompleted(false)
    }

}
