/*
 * Signals that a privacy zone request has completed through two callbacks, logging the sent
 * request beside the reply.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneRequestBody
import com.norrazo.network.models.rs.RSGeneralResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

internal class SetPrivacyZoneCallback(
    private val request: RSChannelConfigPrivacyZoneRequestBody?,
    private val onDone: () -> Unit,
    private val onError: () -> Unit
) : Callback<RSGeneralResponseBody> {

    override fun onResponse(
        call: Call<RSGeneralResponseBody>,
        response: Response<RSGeneralResponseBody>
    ) {
        Timber.i("RSAPILogs: Set Privacy Zone Config $request ${response.body()}")
        // Any HTTP response counts as done, even an error status or a result that is not
        // "success". Only a transport failure reaches onError.
        onDone()
    }

    override fun onFailure(call: Call<RSGeneralResponseBody>, t: Throwable) {
        Timber.i("RSAPILogs: Set Privacy Zone Config FAILED $t")
        onError()
    }
}
