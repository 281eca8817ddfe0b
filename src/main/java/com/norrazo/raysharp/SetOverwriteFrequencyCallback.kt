/*
 * Reduces a TUTKGeneralResponse to a boolean for the caller: true needs both a 2xx status and a
 * body whose result is "success".
 */
package com.norrazo.raysharp

import com.norrazo.network.models.tutk.TUTKGeneralResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

internal class SetOverwriteFrequencyCallback(
    private val onDone: (Boolean) -> Unit
) : Callback<TUTKGeneralResponse> {

    override fun onResponse(
        call: Call<TUTKGeneralResponse>,
        response: Response<TUTKGeneralResponse>
    ) {
        // Non-2xx responses are rejected before the body is read, because Retrofit leaves the body
        // null for them.
        if (response.isSuccessful) {
            if (response.body()?.result == "success") {
                onDone(true)
            } else {
                onDone(false)
            }
        } else {
            onDone(false)
        }
    }

    override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
        // Only the throwable is logged, and the caller just sees false.
        Timber.e(t)
        onDone(false)
    }
}
