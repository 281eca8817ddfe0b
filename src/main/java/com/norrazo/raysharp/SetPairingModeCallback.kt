/*
 * Passes the raw pairing response body, or null on a transport failure, to onDone, which decides
 * success itself. Its type matches the three pairing handlers in this package.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSChannelConfigWirelessCameraPairingResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

internal class SetPairingModeCallback(
    val channelNumber: Int?,
    private val onDone: (RSChannelConfigWirelessCameraPairingResponseBody?) -> Unit
) : Callback<RSChannelConfigWirelessCameraPairingResponseBody> {

    override fun onResponse(
        call: Call<RSChannelConfigWirelessCameraPairingResponseBody>,
        response: Response<RSChannelConfigWirelessCameraPairingResponseBody>
    ) {
        Timber.i("RSAPILogs: Pairing Channel started for $channelNumber ${response.body()}")
        // An HTTP error gives a null body, which is passed on unchanged, so the receiver cannot
        // tell it apart from a network failure.
        onDone(response.body())
    }

    override fun onFailure(
        call: Call<RSChannelConfigWirelessCameraPairingResponseBody>,
        t: Throwable
    ) {
        Timber.i("RSAPILogs: Pairing Channel started failed $channelNumber")
        onDone(null)
    }
}
