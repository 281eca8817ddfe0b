/*
 * Unwraps the motion range data from the alarm config response. onDone gets only non-null data
 * from a successful response, and every other outcome goes to onError, which carries a throwable
 * only for transport failures.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSAlarmConfigMotionRange
import com.norrazo.network.models.rs.RSAlarmConfigMotionRangeResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class ChannelConfigRangesCallback(
    private val onError: (Throwable?) -> Unit,
    private val onDone: (RSAlarmConfigMotionRange) -> Unit
) : Callback<RSAlarmConfigMotionRangeResponseBody> {
    override fun onResponse(
        call: Call<RSAlarmConfigMotionRangeResponseBody>,
        response: Response<RSAlarmConfigMotionRangeResponseBody>
    ) {
        Timber.d(response.toString())

        if (response.isSuccessful) {
            // A successful status with no body or no data field still counts as an error, and
            // onError gets null because there is no exception to pass.
            response.body()?.data?.let { config ->
                onDone(config)
            } ?: onError(null)
        } else onError(null)
    }

    override fun onFailure(call: Call<RSAlarmConfigMotionRangeResponseBody>, t: Throwable) {
        Timber.d(t.toString())
        onError(t)
    }
}
