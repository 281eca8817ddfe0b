/*
 * Retrofit callback that logs the general system configuration response and hands its body to
 * onDone, passing null on failure so onDone runs either way.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSSystemConfigGeneralResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class SystemConfigGeneralCallback(
    val onDone: (RSSystemConfigGeneralResponseBody?) -> Unit
) : Callback<RSSystemConfigGeneralResponseBody> {
    override fun onResponse(
        call: Call<RSSystemConfigGeneralResponseBody>,
        response: Response<RSSystemConfigGeneralResponseBody>
    ) {
        Timber.i("RSAPILogs: Get System Config General ${response.body().toString()}")
        // Retrofit gives a null body for non-2xx responses, so callers see the same null as for a
        // transport failure.
        onDone(response.body())
    }

    override fun onFailure(call: Call<RSSystemConfigGeneralResponseBody>, t: Throwable) {
        Timber.e("RSAPILogs: Get System Config General FAILED ${t.toString()}")
        onDone(null)
    }
}
