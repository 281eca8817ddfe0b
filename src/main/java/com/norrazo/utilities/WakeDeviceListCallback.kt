/*
 * Logs the result of a wake-up request for a chosen device list: the body at info level on any
 * HTTP response, the error on failure.
 */
package com.norrazo.utilities

import com.norrazo.network.models.devices.WakeUpResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

internal class WakeDeviceListCallback : Callback<WakeUpResponseBody> {
    override fun onResponse(
        call: Call<WakeUpResponseBody>,
        response: Response<WakeUpResponseBody>
    ) {
        // Retrofit calls this for non-2xx codes too; body() is then null.
        Timber.i("checkWake ok - : ${response.body()}")
    }

    override fun onFailure(call: Call<WakeUpResponseBody>, t: Throwable) {
        Timber.e("checkWake fail - : $t")
    }
}
