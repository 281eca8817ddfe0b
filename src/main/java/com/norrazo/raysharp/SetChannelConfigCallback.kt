/*
 * Reports a channel config set to the caller by HTTP status alone, logging the code or the
 * failure.
 */
package com.norrazo.raysharp

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * The wireless camera channel set answers raw JSON: a successful HTTP status calls onDone, an error
 * status or a failed call onError.
 */
internal class SetChannelConfigCallback(
    private val onDone: () -> Unit,
    private val onError: (Throwable) -> Unit
) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        Timber.i("RSAPILogs: Set Channel Config ${response.code()}")
        // The body is never read, so any 2xx answer counts as done, whatever JSON it carries.
        if (response.isSuccessful) onDone() else onError(IllegalStateException("Set Channel Config: ${response.code()}"))
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Timber.e("RSAPILogs: Set Channel Config FAILED $t")
        onError(t)
    }
}
