package com.norrazo.raysharp

import com.norrazo.network.models.rs.GetDiskConfigurationResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class FullStorageConfigCallback(
        val onDone: (GetDiskConfigurationResponseBody?) -> Unit
) : Callback<GetDiskConfigurationResponseBody> {
    override fun onResponse(
            call: Call<GetDiskConfigurationResponseBody>,
            response: Response<GetDiskConfigurationResponseBody>
    ) {
        // An HTTP error response passes a null body here.
        onDone(response.body())
    }

    /**
     * Failure only logs; onDone is never called, so callers waiting on it get no signal.
     */
    override fun onFailure(call: Call<GetDiskConfigurationResponseBody>, t: Throwable) {
        Timber.e("Error when getting storage info", t)
    }
}
