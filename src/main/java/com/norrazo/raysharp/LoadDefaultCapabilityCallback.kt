/*
 * Logs the maintenance reset range response and hands its body to onDone. Null means the call
 * failed or returned no body.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSMaintenanceResetRangeResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class LoadDefaultCapabilityCallback(
        val onDone: (RSMaintenanceResetRangeResponseBody?) -> Unit
) : Callback<RSMaintenanceResetRangeResponseBody> {
    override fun onResponse(
            call: Call<RSMaintenanceResetRangeResponseBody>,
            response: Response<RSMaintenanceResetRangeResponseBody>
    ) {
        Timber.i("RSAPILogs: Get Maintenance Reset Range " + response.body())
        // An unsuccessful HTTP status also lands here, with body() null.
        onDone(response.body())
    }

    override fun onFailure(call: Call<RSMaintenanceResetRangeResponseBody>, t: Throwable) {
        Timber.e("RSAPILogs: Get Maintenance Reset Range FAILED " + t)
        onDone(null)
    }
}
