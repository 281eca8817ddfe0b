/*
 * Logs the outcome of a configuration request and reports nothing back to a caller. A response is
 * logged with its status code, error body, parsed body, success flag and the request map. A
 * failure is logged with its throwable.
 */
package com.norrazo.ui.main.subscriptions.profmon

import com.norrazo.network.models.CloudGeneralResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

internal class SavePersonalInformationConfigCallback(
        private val configRequest: Map<String, Int>,
) : Callback<CloudGeneralResponse> {
    override fun onResponse(
            call: Call<CloudGeneralResponse>,
            response: Response<CloudGeneralResponse>
    ) {
        Timber.i("SubLogs: Config Request sent, response: ${response.code()} ${response.errorBody()} ${response.body()} ${response.isSuccessful} $configRequest")
    }

    override fun onFailure(
            call: Call<CloudGeneralResponse>,
            error: Throwable
    ) {
        Timber.i("SubLogs: Config Request failed $error")
    }
}
