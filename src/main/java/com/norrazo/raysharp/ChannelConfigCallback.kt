/*
 * Adapts the Retrofit callback for the wireless camera channel config into two plain functions.
 * Any received response is logged and its body is passed to onDone, and a transport failure goes
 * to onError.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSChannelConfigWirelessCamera

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class ChannelConfigCallback(
    private val onDone: (RSChannelConfigWirelessCamera?) -> Unit,
    private val onError: (Throwable) -> Unit
) : Callback<RSChannelConfigWirelessCamera> {
    override fun onResponse(
        call: Call<RSChannelConfigWirelessCamera>,
        response: Response<RSChannelConfigWirelessCamera>
    ) {
        Timber.i("RSAPILogs: Get Channel Config ${response.body()}")
        // Retrofit gives a null body for an unsuccessful HTTP status, so an error response reaches
        // onDone as null rather than reaching onError.
        onDone(response.body())
    }

    override fun onFailure(call: Call<RSChannelConfigWirelessCamera>, t: Throwable) {
        onError(t)
    }
}
