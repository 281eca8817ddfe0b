/*
 * Polls disk format progress: each successful response reports the percentage to onDone, and while
 * it is below 100 another request is scheduled through api.getFormatPercentage with the same
 * onDone. The caller keeps getting updates until the format completes.
 */
package com.norrazo.raysharp

import android.os.Handler
import android.os.Looper

import com.norrazo.network.models.rs.RSFormatStorageResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class FormatPercentageCallback(
        val onDone: (Int?) -> Unit,
        val api: RaySharpApi
) : Callback<RSFormatStorageResponseBody> {
    override fun onResponse(
            call: Call<RSFormatStorageResponseBody>,
            response: Response<RSFormatStorageResponseBody>
    ) {
        if (response.body()?.result == "success") {
            // onDone runs before the completion check, so the final 100 also reaches the caller.
            onDone(response.body()?.formatStorage?.hddFormatPercent)
            // A missing percentage counts as finished
            val isDone =
                    (response.body()?.formatStorage?.hddFormatPercent ?: 100) >= 100

            if (!isDone) {
                // Posting to the main looper waits two seconds without blocking. For example, 40
                // schedules another poll, while 100 or a missing value stops polling.
                Handler(Looper.getMainLooper()).postDelayed(
                        { api.getFormatPercentage(onDone) },
                        2000
                )
            }
        }
    }

    override fun onFailure(call: Call<RSFormatStorageResponseBody>, t: Throwable) {
        Timber.e(t)
        onDone(null)
    }
}
