/*
 * Handles the device-details fetch. A true status stores the details, the active mode and the mode
 * device lists, then refreshes analytics user data. Any other status reports an error, and
 * failures are retried. This callback calls onCompleted only when it stops, so a retry hands
 * completion to the next callback.
 */
package com.norrazo.ui.main

import com.norrazo.network.models.devices.DeviceDetails
import com.norrazo.repositories.ModesRepository
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils

import java.net.SocketTimeoutException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class FetchDeviceDetailsCallback(
        private val retries: Int,
        private val onError: (error: Boolean) -> Unit,
        private val onCompleted: () -> Unit
) : Callback<DeviceDetails> {

    override fun onFailure(call: Call<DeviceDetails>, t: Throwable) {
        Timber.i("fetchDeviceDetails failed $t")
        // A timeout ends retrying at once. Other failures with retries 2 allow two more attempts,
        // and the last one sees 0 and reports the error.
        if (retries > 0 && t !is SocketTimeoutException) {
            Timber.d("fetchDeviceDetails retry, $retries attempts left")
            MainRepository.fetchDeviceDetails(onError, retries - 1, onCompleted)
        } else {
            onError(true)
            onCompleted()
        }
    }

    override fun onResponse(call: Call<DeviceDetails>, response: Response<DeviceDetails>) {
        //If the status is OK, Set Up Views
        if (response.body()?.status == true) {
            // Runs before the mode is stored and before the analytics calls, so both see the new
            // details.
            MainRepository.setupDeviceDetails(response.body(), true)

            response.body()?.accountMode?.mode?.let {
                SharedPreferenceUtils.setActiveMode(it.replace("Pending", ""))
            }

            ModesRepository.setAllDevicesInModes(response.body()?.deviceList ?: emptyList())
            AnalyticsRepository.setUserData()
            AnalyticsRepository.addPlusCustomData()
        } else {
            // The flag is true only when no network is available, so a non-OK status on a working
            // connection reports false.
            onError(!Utils.isNetworkAvailable())
        }

        onCompleted()
    }
}
