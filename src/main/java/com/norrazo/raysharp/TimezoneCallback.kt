/*
 * Retrofit callback that passes the response's time zone string to onDone, or null when the body,
 * data or field is missing.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSDateTimeResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class TimezoneCallback(
    private val onDone: (String?) -> Unit
) : Callback<RSDateTimeResponse> {

    override fun onResponse(
        call: Call<RSDateTimeResponse>,
        response: Response<RSDateTimeResponse>
    ) {
        Timber.i("RSAPILogs: Get Timezone ${response.body().toString()}")
        onDone(response.body()?.data?.timeZone)
    }

    override fun onFailure(call: Call<RSDateTimeResponse>, t: Throwable) {
        // A failed request is reported as null, just like a response with no time zone.
        onDone(null)
        Timber.e(t)
    }
}
