/*
 * Reports the outcome of a request that returns an RSGeneralResponseBody to the caller as one
 * boolean, logging the reply body or the transport error first.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSGeneralResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

internal class SetLoadDefaultCallback(
    private val onDone: (Boolean) -> Unit
) : Callback<RSGeneralResponseBody> {

    override fun onResponse(
        call: Call<RSGeneralResponseBody>,
        response: Response<RSGeneralResponseBody>
    ) {
        Timber.i("RSAPILogs: Get Maintenance Reset Set ${response.body()}")
        // True only when a body arrived and its result equals "success"; an HTTP error leaves the
        // body null, so it yields false.
        onDone(response.body()?.result == "success")
    }

    override fun onFailure(call: Call<RSGeneralResponseBody>, t: Throwable) {
        Timber.e("RSAPILogs: Get Maintenance Reset Range Set $t")
        onDone(false)
    }
}
