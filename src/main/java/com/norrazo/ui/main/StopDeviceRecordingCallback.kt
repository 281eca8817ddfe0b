/*
 * Stateless Retrofit Callback over SetRecordingResponse; each result yields one Timber line and
 * nothing else.
 */
package com.norrazo.ui.main

import com.norrazo.network.models.tutk.SetRecordingResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Callback that only logs the result of a stop-recording request; nothing in the UI changes on
 * success or failure.
 */
class StopDeviceRecordingCallback : Callback<SetRecordingResponse> {
    override fun onResponse(
        call: Call<SetRecordingResponse>,
        response: Response<SetRecordingResponse>
    ) {
        // response.body() is null for unsuccessful statuses, so the log then shows "null".
        Timber.i("Recording HAL: ${response.body()}")
    }

    override fun onFailure(call: Call<SetRecordingResponse>, t: Throwable) {
        // Logs only the throwable's toString, not its stack trace.
        Timber.e("Recording HAL: ERROR $t")
    }

}
