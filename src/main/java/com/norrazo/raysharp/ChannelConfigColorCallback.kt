/*
 * Collapses the color channel config request into one result function. onDone gets the parsed
 * body, or null after logging when the request fails in transport, so callers never receive an
 * error value.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSChannelConfigColorResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class ChannelConfigColorCallback(
    private val onDone: (RSChannelConfigColorResponseBody?) -> Unit
) : Callback<RSChannelConfigColorResponseBody> {
    override fun onResponse(
        call: Call<RSChannelConfigColorResponseBody>,
        response: Response<RSChannelConfigColorResponseBody>
    ) {
        Timber.i("RSAPILogs: Get Channel Config Color ${response.body()}")
        // An unsuccessful HTTP status also lands here with a null body, so null stands for both
        // kinds of failure.
        onDone(response.body())
    }

    override fun onFailure(call: Call<RSChannelConfigColorResponseBody>, t: Throwable) {
        Timber.i("RSAPILogs: Get Channel Config Color FAILED, $t")
        onDone(null)
    }
}
