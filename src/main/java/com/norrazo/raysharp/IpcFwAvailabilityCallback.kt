/*
 * Turns a channel IPC upgrade response into a yes or no answer. The channel info and channelNumber
 * go to api.getIpcUpgradeAvailable, and onDone receives true only when that result's ftpIpcNewVer
 * is true. A failed request goes to onError instead.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSChannelIPCUpgradeResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class IpcFwAvailabilityCallback(
        val onDone: (Boolean) -> Unit,
        val api: RaySharpApi,
        val channelNumber: Int?,
        val onError: (Throwable) -> Unit
) : Callback<RSChannelIPCUpgradeResponseBody> {
    override fun onResponse(
            call: Call<RSChannelIPCUpgradeResponseBody>,
            response: Response<RSChannelIPCUpgradeResponseBody>
    ) {
        Timber.i("RSAPILogs: Get IPC FW " + response.body())

        // A null body, a null lookup result or a null ftpIpcNewVer all yield false, so every
        // response produces one onDone call.
        onDone(
                api.getIpcUpgradeAvailable(
                                channelNumber = channelNumber,
                                channelInfo =
                                        response.body()?.data?.channelInfo
                        )
                        ?.ftpIpcNewVer == true
        )
    }

    override fun onFailure(call: Call<RSChannelIPCUpgradeResponseBody>, t: Throwable) {
        onError(t)
    }
}
