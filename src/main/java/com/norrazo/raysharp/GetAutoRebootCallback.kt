/*
 * Reads the auto reboot settings. onDone runs only when a successful response has the result
 * "success". A refused or failed response gives onError null, and a transport failure passes the
 * throwable.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.AutoRebootData
import com.norrazo.network.models.rs.AutoRebootResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetAutoRebootCallback(
    private val onError: (Throwable?) -> Unit,
    private val onDone: (AutoRebootData) -> Unit
) : Callback<AutoRebootResponseBody> {
    override fun onResponse(
        call: Call<AutoRebootResponseBody>,
        response: Response<AutoRebootResponseBody>
    ) {
        if (response.isSuccessful && response.body()?.result == "success") {
            response.body()?.let {
                // A success answer with no data calls neither function, because the return below
                // skips onError.
                it.autoRebootData?.let { data -> onDone(data) }
            }

            return
        }
        onError(null)
    }

    override fun onFailure(call: Call<AutoRebootResponseBody>, t: Throwable) {
        onError(t)
    }
}
