/*
 * Pairs a privacy zone range that the caller already holds with the matching channel's zone
 * configuration. This callback fetches the configuration, extracts the channel through
 * api.getPrivacyZoneChannel and passes both objects to onDone together. When no channel is found,
 * or the request fails, onError is called without details.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneChannel
import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneGetResponseBody
import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneRangeChannel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class PrivacyZoneConfigCallback(
        val api: RaySharpApi,
        val channelNumber: Int?,
        val onDone: (
                RSChannelConfigPrivacyZoneRangeChannel,
                RSChannelConfigPrivacyZoneChannel
        ) -> Unit,
        val privacyZoneRange: RSChannelConfigPrivacyZoneRangeChannel,
        val onError: () -> Unit
) : Callback<RSChannelConfigPrivacyZoneGetResponseBody> {
    override fun onResponse(
            call: Call<RSChannelConfigPrivacyZoneGetResponseBody>,
            response: Response<RSChannelConfigPrivacyZoneGetResponseBody>
    ) {
        Timber.i("RSAPILogs: Get Privacy Zone Config " + response.body())
        // The body is passed even when null, and a null result from getPrivacyZoneChannel sends
        // control to onError.
        val channel =
                api.getPrivacyZoneChannel(
                        channelNumber = channelNumber,
                        responseBody = response.body()
                )
        if (channel != null) {
            onDone(privacyZoneRange, channel)
        } else {
            onError()
        }
    }

    override fun onFailure(call: Call<RSChannelConfigPrivacyZoneGetResponseBody>, t: Throwable) {
        Timber.e("RSAPILogs: Get Privacy Zone Config FAILED " + t)
        onError()
    }
}
