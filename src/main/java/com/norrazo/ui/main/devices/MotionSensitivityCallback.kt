/*
 * Logs the outcome of a cloud request updating motion sensitivity, which the messages label
 * MiddlePirSensitivity, with the value sent.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.CloudGeneralResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class MotionSensitivityCallback(private val motionSensitivity: Int) :
    Callback<CloudGeneralResponse> {

    override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
        Timber.i("Update device config MiddlePirSensitivity $motionSensitivity ${response.body()}")
    }

    /**
     * Called on network or conversion failure; only the value being sent is logged, not the
     * throwable.
     */
    override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
        Timber.e("Update device config MiddlePirSensitivity $motionSensitivity Failed")
    }
}
