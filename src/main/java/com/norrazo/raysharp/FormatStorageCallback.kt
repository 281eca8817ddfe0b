/*
 * Links the format request to its progress query. Any HTTP response, even an error status,
 * triggers api.getFormatPercentage with the same onDone, while a transport failure reports null.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSGeneralResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class FormatStorageCallback(
    private val api: RaySharpApi,
    private val onDone: (Int?) -> Unit
) : Callback<RSGeneralResponseBody> {
    override fun onResponse(
        call: Call<RSGeneralResponseBody>,
        response: Response<RSGeneralResponseBody>
    ) {
        api.getFormatPercentage(onDone)
    }

    override fun onFailure(call: Call<RSGeneralResponseBody>, t: Throwable) {
        onDone(null)
    }
}
