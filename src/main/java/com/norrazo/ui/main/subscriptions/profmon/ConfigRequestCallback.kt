/*
 * Logs the outcome of a config request and does nothing else: it records the status code, error
 * body, parsed body and success flag together with the submitted map, or the throwable on failure.
 */
package com.norrazo.ui.main.subscriptions.profmon

import com.norrazo.network.models.CloudGeneralResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class ConfigRequestCallback(
    private val configRequest: Map<String, Int>
) : Callback<CloudGeneralResponse> {

    override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
        // Any status, even non-2xx, is only logged at info level.
        Timber.i("SubLogs: Config Request sent, response: ${response.code()} ${response.errorBody()} ${response.body()} ${response.isSuccessful} $configRequest")
    }

    override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
        Timber.i("SubLogs: Config Request failed $t")
    }
}
