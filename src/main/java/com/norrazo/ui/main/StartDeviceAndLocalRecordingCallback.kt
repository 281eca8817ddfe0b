/*
 * Retrofit callback whose only effect is a Timber line: info for any HTTP response, error for a
 * transport failure.
 */
package com.norrazo.ui.main

import com.norrazo.network.models.tutk.SetRecordingResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * Same log-only handling as StartDeviceRecordingCallback, including a body that may be null.
 */
class StartDeviceAndLocalRecordingCallback : Callback<SetRecordingResponse> {

    override fun onResponse(call: Call<SetRecordingResponse>, response: Response<SetRecordingResponse>) {
        // Non-2xx responses also land here; their null body logs as "null".
        Timber.i("Recording HAL: ${response.body()}")
    }

    override fun onFailure(call: Call<SetRecordingResponse>, t: Throwable) {
        Timber.e("Recording HAL: ERROR $t")
    }

}
