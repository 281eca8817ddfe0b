/*
 * Retrofit callback for CloudGeneralResponse calls that only writes debug logs: the response
 * object whatever its status, and the throwable when the call fails.
 */
package com.norrazo.ui.main.profile.swannshield.notify_me

import com.norrazo.network.models.CloudGeneralResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class ModeToggleCallback : Callback<CloudGeneralResponse> {
    override fun onResponse(
        call: Call<CloudGeneralResponse>,
        response: Response<CloudGeneralResponse>
    ) {
        Timber.d("$response")
    }

    override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
        Timber.d(t)
    }
}
