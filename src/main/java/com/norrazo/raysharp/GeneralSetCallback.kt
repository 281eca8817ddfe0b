/*
 * Logs the outcome of a recorder set call under a name and does nothing else, so no caller learns
 * whether the set took.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSGeneralResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * For sets whose outcome nobody waits on (date format, colour): the result only appears in the log
 * under the given name.
 */
internal class GeneralSetCallback(private val name: String) : Callback<RSGeneralResponseBody> {
    override fun onResponse(call: Call<RSGeneralResponseBody>, response: Response<RSGeneralResponseBody>) {
        // An error status has no parsed body in Retrofit, so this logs null for it.
        Timber.i("RSAPILogs: Set $name ${response.body()}")
    }

    override fun onFailure(call: Call<RSGeneralResponseBody>, t: Throwable) {
        Timber.e("RSAPILogs: Set $name FAILED $t")
    }
}
