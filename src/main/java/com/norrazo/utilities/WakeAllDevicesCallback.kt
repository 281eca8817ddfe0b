/*
 * Logs the outcome of a bulk wake-up request: the body on any HTTP response at info level, the
 * error on failure.
 */
package com.norrazo.utilities

import com.norrazo.network.models.devices.WakeUpResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

internal class WakeAllDevicesCallback : Callback<WakeUpResponseBody> {
    override fun onResponse(
        call: Call<WakeUpResponseBody>,
        response: Response<WakeUpResponseBody>
    ) {
        // Retrofit also calls this for non-2xx codes, where body() is null and the line logs null.
        Timber.i("checkWake all ok: ${response.body()}")
    }

    override fun onFailure(call: Call<WakeUpResponseBody>, t: Throwable) {
        Timber.e("checkWake all fail : $t")
    }
}
