/*
 * Logs the network base configuration response and passes its body to onDone. A failed request is
 * logged as an error and reported as null, so onDone runs once per call.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSNetworkConfigNetBaseResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class NetworkInformationCallback(
        val onDone: (RSNetworkConfigNetBaseResponseBody?) -> Unit
) : Callback<RSNetworkConfigNetBaseResponseBody> {
    override fun onResponse(
            call: Call<RSNetworkConfigNetBaseResponseBody>,
            response: Response<RSNetworkConfigNetBaseResponseBody>
    ) {
        Timber.i("RSAPILogs: Get Network Information " + response.body())
        // A non-2xx status gives body() null, the same value that a failure produces.
        onDone(response.body())
    }

    override fun onFailure(call: Call<RSNetworkConfigNetBaseResponseBody>, t: Throwable) {
        Timber.e("RSAPILogs: Get Network Information FAILED " + t)
        onDone(null)
    }
}
