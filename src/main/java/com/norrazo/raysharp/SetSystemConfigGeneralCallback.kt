/*
 * Fire-and-forget callback for a general config request: it logs the reply or the failure and
 * returns no status to any caller.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSGeneralResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

internal class SetSystemConfigGeneralCallback : Callback<RSGeneralResponseBody> {
    override fun onResponse(
        call: Call<RSGeneralResponseBody>,
        response: Response<RSGeneralResponseBody>
    ) {
        // This also logs a null body, as on an HTTP error status, without treating it as a
        // failure.
        Timber.i("RSAPILogs: Set System Config General ${response.body()}")
    }

    override fun onFailure(call: Call<RSGeneralResponseBody>, t: Throwable) {
        Timber.e("RSAPILogs: Set System Config General FAILED $t")
    }
}
