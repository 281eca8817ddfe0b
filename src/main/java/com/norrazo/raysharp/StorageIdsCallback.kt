/*
 * Retrofit callback that reduces a disk configuration response to the IDs of disks whose
 * formatEnable flag is true, then passes them to onDone.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.GetDiskConfigurationResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class StorageIdsCallback(
    private val onDone: (List<Int>) -> Unit,
): Callback<GetDiskConfigurationResponseBody> {
    override fun onResponse(
        call: Call<GetDiskConfigurationResponseBody>,
        response: Response<GetDiskConfigurationResponseBody>
    ) {
        // The set drops repeated IDs while keeping first-seen order.
        val storageIDs = mutableSetOf<Int>()
        response.body()?.diskConfiguration?.diskInfo?.forEach {
            if (it.formatEnable == true) {
                it.id?.let { id -> storageIDs.add(id) }
            }
        }
        // A missing body gives an empty list.
        onDone(storageIDs.toList())
    }

    /**
     * onDone is not called on failure.
     */
    override fun onFailure(call: Call<GetDiskConfigurationResponseBody>, t: Throwable) {
        Timber.e("GetStorage failed $t")
    }
}
