/*
 * Retrofit callback for sending the configuration map. It only logs, so neither success nor
 * failure changes any state.
 */
package com.norrazo.ui.main.subscriptions.profmon

import com.norrazo.network.models.CloudGeneralResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class SaveAllConfigCallback(
    private val configRequest: Map<String, @JvmSuppressWildcards Int>
) : Callback<CloudGeneralResponse> {
    override
    fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
        // One log line holds the HTTP code, the error body, the body, the success flag and the map
        // that was sent.
        Timber.i("SubLogs: Config Request sent, response: " +
                "${response.code()} " +
                "${response.errorBody()} " +
                "${response.body()} " +
                "${response.isSuccessful} " +
                "$configRequest"
        )
    }

    override
    fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
        Timber.i("SubLogs: Config Request failed $t")
    }
}
