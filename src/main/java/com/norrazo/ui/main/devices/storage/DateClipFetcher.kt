/*
 * Fetches a device's stored clips for a date range. createRequest turns the optional start date,
 * end date and marker into a string parameter map. That map is posted to the device's command
 * port, and the asynchronous callback groups the returned clips by local date. The grouped clips
 * and a next-page marker then go to onSuccess. The mode LiveData starts as DATE.
 */
package com.norrazo.ui.main.devices.storage

import androidx.lifecycle.MutableLiveData
import com.norrazo.network.models.tutk.GetClipsResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.PlaybackUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class DateClipFetcher : ClipFetcher {
    private var mode = MutableLiveData(ClipFetcher.Mode.DATE)
    /**
     * SimpleDateFormat is not thread-safe, which is why createRequest formats dates only inside
     * synchronized(this).
     */
    private val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    override fun mode(): MutableLiveData<ClipFetcher.Mode> {
        return mode
    }

    override fun fetchClips(
        deviceId: String,
        startDate: Date?,
        endDate: Date?,
        marker: String?,
        onSuccess: (Map<String, List<StorageClip>>, String?) -> Unit,
        onFailure: (Throwable?) -> Unit
    ) {
        val request = createRequest(startDate, endDate, marker)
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
                // A non-2xx HTTP status reaches onFailure with a null Throwable, while transport
                // errors pass the real Throwable.
                if (!response.isSuccessful) {
                    onFailure(null)
                    return
                }
                val newMarker = response.body()?.marker

                val clips: MutableMap<String, MutableList<StorageClip>> =
                    linkedMapOf()
                // One timestamp is shared by every StorageClip built from this response.
                val now = System.currentTimeMillis()
                response.body()?.clips?.forEach { clip ->
                    val date = PlaybackUtils.getLocalClipDate(clip)
                    val sclip = StorageClip(clip, date, PlaybackUtils.getLocalClipTime(clip), now)
                    // Clips whose local date is null are dropped; the rest are appended under
                    // their date key, and linkedMapOf keeps keys in first-seen order, e.g. clips
                    // dated A, B, A give {A: [first, third], B: [second]}.
                    if (date != null) {
                        clips[date]?.add(sclip) ?: run {
                            clips[date] = mutableListOf(sclip)
                        }
                    }
                }
                // If no clip was grouped, the marker is reported as null whatever the server
                // returned.
                onSuccess(clips, if (clips.values.flatten().isEmpty()) null else newMarker)
            }
        })
    }

    fun createRequest(
        startDate: Date? = null, endDate: Date? = null, marker: String? = null
    ): Map<String, String> {
        Timber.d("Fetching clips!")
        val params: MutableMap<String, String> =
            linkedMapOf()
        synchronized(this) {
            startDate?.let {
                params["start date"] = format.format(it)
            }
            endDate?.let {
                params["end date"] = format.format(it)
            } ?: run {
                startDate?.let {
                    params["end date"] = format.format(Date(it.time + 1000 * 60 * 60 * 24))
                }
            }
            // Null and empty markers are both omitted, so a first-page request carries no marker
            // key.
            if (marker != null && marker != "") {
                Timber.i("Marker is not null $marker")
                params["marker"] = marker
            }
        }
        return params
    }
}
