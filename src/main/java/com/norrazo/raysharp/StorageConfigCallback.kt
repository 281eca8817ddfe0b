package com.norrazo.raysharp

import com.norrazo.network.models.rs.DiskConfiguration
import com.norrazo.network.models.rs.GetDiskConfigurationResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * Callback for fetching the storage info from Raysharp
 *
 * @param onDone What to do when we've successfully got the response
 * @param onError What to do when we've got an error of some description
 */
internal class StorageConfigCallback(
    private val onDone: (DiskConfiguration?) -> Unit,
    private val onError: (Throwable?) -> Unit
): Callback<GetDiskConfigurationResponseBody> {
    /**
     * Non-2xx responses are not treated as errors: Retrofit gives a null body for them, so onDone
     * receives null rather than onError being called.
     */
    override fun onResponse(
        call: Call<GetDiskConfigurationResponseBody>,
        response: Response<GetDiskConfigurationResponseBody>
    ) {
        onDone(response.body()?.diskConfiguration)
    }

    /**
     * Only transport or conversion failures reach this path.
     */
    override fun onFailure(call: Call<GetDiskConfigurationResponseBody>, t: Throwable) {
        Timber.e("Error when getting storage info", t)
        onError(t)
    }
}
