/*
 * Fetches a device's stored clips as a plain paged list: only the marker is sent to the device's
 * command port. The response is grouped by local date just as in DateClipFetcher, and the server's
 * marker is handed on unchanged.
 */
package com.norrazo.ui.main.devices.storage

import androidx.lifecycle.MutableLiveData
import com.norrazo.network.models.tutk.GetClipsResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.PlaybackUtils
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class LegacyClipFetcher : ClipFetcher {
    override fun mode(): MutableLiveData<ClipFetcher.Mode> {
        // Each call returns a new LiveData holding LIST, so a value set on one returned instance
        // is not seen through later calls.
        return MutableLiveData(ClipFetcher.Mode.LIST);
    }

    override fun fetchClips(
        deviceId: String,
        startDate: Date?,
        endDate: Date?,
        marker: String?,
        onSuccess: (Map<String, List<StorageClip>>, String?) -> Unit,
        onFailure: (Throwable?) -> Unit
    ) {
        // startDate and endDate are accepted to satisfy the interface but never reach the request.
        val request = createRequest(marker)
        TUTKRetrofitServiceHelper.postGetCameraClips(
            TUTKRepository.getCommandPort(deviceId),
            request
        ).enqueue(object : Callback<GetClipsResponse> {
            override fun onFailure(call: Call<GetClipsResponse>, t: Throwable) {
                onFailure(t)
            }

            override fun onResponse(
                call: Call<GetClipsResponse>,
                response: Response<GetClipsResponse>
            ) {
                // A failed HTTP status reports a null Throwable, unlike transport errors.
                if (!response.isSuccessful) {
                    onFailure(null)
                    return
                }
                val newMarker = response.body()?.marker

                val clips: MutableMap<String, MutableList<StorageClip>> =
                    linkedMapOf()
                val now = System.currentTimeMillis()
                response.body()?.clips?.forEach { clip ->
                    val date = PlaybackUtils.getLocalClipDate(clip)
                    val sclip = StorageClip(clip, date, PlaybackUtils.getLocalClipTime(clip), now)
                    // Clips with no local date are skipped; the others keep response order within
                    // their date key.
                    if (date != null) {
                        clips[date]?.add(sclip) ?: run {
                            clips[date] = mutableListOf(sclip)
                        }
                    }
                }
                // The marker is forwarded as received, even when the grouped map is empty.
                onSuccess(clips, newMarker)
            }
        })
    }

    fun createRequest(marker: String? = null): Map<String, String> {
        Timber.d("Fetching clips!")
        val params: MutableMap<String, String> =
            linkedMapOf()
        synchronized(this) {
            // A null or empty marker yields an empty parameter map.
            if (marker != null && marker != "") {
                Timber.i("Marker is not null $marker")
                params["marker"] = marker
            }
        }
        return params
    }
}
