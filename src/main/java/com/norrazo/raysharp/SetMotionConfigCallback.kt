/*
 * Sends the outcome of a call carrying an RSAlarmConfigMotionBody to one of two callbacks. It
 * keeps the sent request so that it can be logged next to the reply.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSAlarmConfigMotionBody
import com.norrazo.network.models.rs.RSGeneralResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

internal class SetMotionConfigCallback(
    val request: RSAlarmConfigMotionBody,
    private val onDone: () -> Unit,
    private val onError: () -> Unit
) : Callback<RSGeneralResponseBody> {

    override fun onResponse(
        call: Call<RSGeneralResponseBody>,
        response: Response<RSGeneralResponseBody>
    ) {
        Timber.i("RSAPILogs: Saving motion mask $request ${response.body()}")
        // A null body, as on an HTTP error status, or any result other than "success" goes to
        // onError. That path therefore covers both rejected and failed requests.
        if (response.body()?.result == "success") {
            onDone()
        } else {
            onError()
        }
    }

    override fun onFailure(call: Call<RSGeneralResponseBody>, t: Throwable) {
        // Transport failures are passed on without being logged.
        onError()
    }
}
