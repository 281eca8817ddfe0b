/*
 * Delivers the date and time result through one function. onDone receives the body, which is null
 * on an HTTP error, and also receives null after a transport failure is logged.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSDateTimeResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class DateTimeCallback(
    private val onDone: (RSDateTimeResponseBody?) -> Unit
) : Callback<RSDateTimeResponseBody> {
    override fun onResponse(
        call: Call<RSDateTimeResponseBody>,
        response: Response<RSDateTimeResponseBody>
    ) {
        Timber.i("RSAPILogs: Get Date Time ${response.body()}")
        onDone(response.body())
    }

    override fun onFailure(call: Call<RSDateTimeResponseBody>, t: Throwable) {
        Timber.e("RSAPILogs: Get Date Time FAILED $t")
        onDone(null)
    }
}
