/*
 * Handles a device-details response for the account mode. A true status stores the active mode and
 * passes the device list to ModesRepository, while failures change nothing.
 */
package com.norrazo.ui.main

import com.norrazo.network.models.devices.DeviceDetails
import com.norrazo.repositories.ModesRepository
import com.norrazo.utilities.SharedPreferenceUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class CheckDeviceModeCallback : Callback<DeviceDetails> {
    override fun onFailure(call: Call<DeviceDetails>, t: Throwable) {
        // Failures are ignored
    }

    override fun onResponse(call: Call<DeviceDetails>, response: Response<DeviceDetails>) {
        // Only a successful status sets up the mode
        if (response.body()?.status == true) {
            response.body()?.accountMode?.mode?.let {
                // Removes "Pending" wherever it appears, so a mode of "AwayPending" is stored as
                // "Away".
                SharedPreferenceUtils.setActiveMode(it.replace("Pending", ""))
            }

            // A missing device list is passed on as an empty list.
            ModesRepository.setAllDevicesInModes(response.body()?.deviceList ?: emptyList())
        }
    }
}
