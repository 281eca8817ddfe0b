/*
 * Logs the outcome of a cloud request that updates the EnforcerOnMotion device setting, tagging
 * each message with the value sent.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.CloudGeneralResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class EnforcerOnMotionCallback(private val enforcerOnMotion: Int) :
    Callback<CloudGeneralResponse> {

    /**
     * Retrofit calls this for any HTTP response, including error status codes, where body() is
     * null and the log shows null.
     */
    override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
        Timber.i("Update device config EnforcerOnMotion $enforcerOnMotion ${response.body()}")
    }

    override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
        Timber.e("Update device config EnforcerOnMotion $enforcerOnMotion Failed")
    }
}
