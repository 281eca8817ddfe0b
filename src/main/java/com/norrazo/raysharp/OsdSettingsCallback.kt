/*
 * Logs the channel OSD configuration response and forwards its body to onDone. A failed request is
 * reported as null, so the caller always gets one callback.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSChannelConfigOSDResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class OsdSettingsCallback(
        val onDone: (RSChannelConfigOSDResponseBody?) -> Unit
) : Callback<RSChannelConfigOSDResponseBody> {
    override fun onResponse(
            call: Call<RSChannelConfigOSDResponseBody>,
            response: Response<RSChannelConfigOSDResponseBody>
    ) {
        Timber.i("RSAPILogs: Get OSD Config " + response.body())
        // body() may also be null here for an error status or an empty body.
        onDone(response.body())
    }

    override fun onFailure(call: Call<RSChannelConfigOSDResponseBody>, t: Throwable) {
        Timber.e("RSAPILogs: Get OSD Config FAILED " + t)
        onDone(null)
    }
}
