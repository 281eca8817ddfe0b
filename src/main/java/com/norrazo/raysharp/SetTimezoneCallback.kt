/*
 * Reports a date-time update to the caller as a boolean, logging the RSDateTimeResponseBody that
 * was sent beside the reply.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSDateTimeResponseBody
import com.norrazo.network.models.rs.RSGeneralResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

internal class SetTimezoneCallback(
    private val request: RSDateTimeResponseBody,
    private val onDone: (Boolean) -> Unit
) : Callback<RSGeneralResponseBody> {

    override fun onResponse(
        call: Call<RSGeneralResponseBody>,
        response: Response<RSGeneralResponseBody>
    ) {
        Timber.i("RSAPILogs: Set Date Time $request ${response.body()}")
        // True for any HTTP response, including error statuses and results other than "success";
        // false comes only from onFailure.
        onDone(true)
    }

    override fun onFailure(call: Call<RSGeneralResponseBody>, t: Throwable) {
        onDone(false)
    }
}
