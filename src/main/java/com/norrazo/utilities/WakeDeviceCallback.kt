/*
 * Logs the result of waking one device at debug level, tagging each line with the device id given
 * at construction.
 */
package com.norrazo.utilities

import com.norrazo.network.models.devices.WakeUpStatus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

internal class WakeDeviceCallback(private val deviceId : String) : Callback<WakeUpStatus> {
    override fun onFailure(call: Call<WakeUpStatus>, t: Throwable) {
        Timber.d("checkWake fail - $deviceId: $t")
    }

    override fun onResponse(call: Call<WakeUpStatus>, response: Response<WakeUpStatus>) {
        // Runs for any HTTP response, including error codes, where body() is null and prints as
        // null.
        Timber.d("checkWake ok - $deviceId: ${response.body()}")
    }
}
