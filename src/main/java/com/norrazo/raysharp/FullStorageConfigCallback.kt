/*
 * Hands the disk configuration body from a Retrofit call to onDone, where null stands for a failed
 * or empty response.
 */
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
        // Retrofit's body() is null for non-2xx statuses, so those arrive as null with nothing
        // logged.
        onDone(response.body())
    }

    /**
     * Failure logs the error and passes null to onDone.
     */
    override fun onFailure(call: Call<GetDiskConfigurationResponseBody>, t: Throwable) {
        Timber.e(t, "Error when getting storage info")
        onDone(null)
    }
}
