/*
 * Retrofit callback that delivers wireless camera channel ranges to onDone only for a successful
 * response with a body. HTTP errors and empty bodies call onError with null, while transport
 * failures pass the Throwable.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSChannelConfigWirelessCameraRanges

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class WirelessCameraChannelRangesCallback(
    private val onError: (Throwable?) -> Unit,
    private val onDone: (RSChannelConfigWirelessCameraRanges) -> Unit,
) : Callback<RSChannelConfigWirelessCameraRanges> {
    override fun onResponse(
        call: Call<RSChannelConfigWirelessCameraRanges>,
        response: Response<RSChannelConfigWirelessCameraRanges>
    ) {
        // This logs before the success check, so an unsuccessful response logs null.
        Timber.i("RSAPILogs: Get Channel Config ${response.body().toString()}")
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                onDone(body)
            } else {
                onError(null)
            }
        } else {
            onError(null)
        }
    }

    override fun onFailure(call: Call<RSChannelConfigWirelessCameraRanges>, t: Throwable) {
        onError(t)
    }
}
