/*
 * Turns a recorder set call's answer into exactly one of onDone or onError, logging it either way.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSGeneralResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * A set whose caller waits on it (reboot, auto reboot): onDone when the device answers "success",
 * onError on any other answer or a failed call.
 */
internal class ResultCallback(
    private val name: String,
    private val onDone: () -> Unit,
    private val onError: (Throwable) -> Unit
) : Callback<RSGeneralResponseBody> {
    override fun onResponse(call: Call<RSGeneralResponseBody>, response: Response<RSGeneralResponseBody>) {
        Timber.i("RSAPILogs: $name ${response.body()}")
        // A 2xx answer whose result is not "success", an error status with no body, and a null
        // result all go to onError, with the status code in its message.
        if (response.body()?.result == "success") onDone()
        else onError(IllegalStateException("$name: ${response.code()} ${response.body()?.result}"))
    }

    override fun onFailure(call: Call<RSGeneralResponseBody>, t: Throwable) {
        Timber.e("RSAPILogs: $name FAILED $t")
        onError(t)
    }
}
