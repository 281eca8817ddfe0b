/*
 * Chains a check request into an IPC firmware availability query on the same channel, handing the
 * caller's onDone straight through.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSGeneralResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class CheckIPCFWCallback(
    private val onError: ((Throwable) -> Unit)?,
    private val api: RaySharpApi,
    private val channelNumber: Int?,
    private val onDone: (Boolean) -> Unit
) : Callback<RSGeneralResponseBody> {
    override fun onResponse(
        call: Call<RSGeneralResponseBody>,
        response: Response<RSGeneralResponseBody>
    ) {
        Timber.i("RSAPILogs: Check IPC FW ${response.body()}")
        // Both the response path and the failure path make this same follow-up call, so a failed
        // check never stops the chain. Without an onError, errors from the availability query are
        // only logged.
        api.getIPCFWAvailability(channelNumber, onError ?: { Timber.i(it) }, onDone)
    }

    override fun onFailure(call: Call<RSGeneralResponseBody>, t: Throwable) {
        Timber.e("RSAPILogs: Check IPC FW $t")
        api.getIPCFWAvailability(channelNumber, onError ?: { Timber.i(it) }, onDone)
    }
}
