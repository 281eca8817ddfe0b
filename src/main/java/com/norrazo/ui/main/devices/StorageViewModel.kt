/*
 * Loads a device's stored clips from a paged cloud endpoint, exposes them as LiveData, and deletes
 * single clips. fetchClips requests one page, appends its clips, sorts the whole list and then
 * calls itself again until the response carries no marker. isGettingClipsData stops a second chain
 * from starting while one is running. The marker field carries the paging position between calls:
 * empty means the first page, and null means the last page has been read. deleteClip removes a
 * clip on the server and, on success, republishes the list without it.
 */
package com.norrazo.ui.main.devices

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.GetClipsResponse
import com.norrazo.network.models.tutk.PostDeleteClipsResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.PlaybackUtils
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class StorageViewModel: ViewModel() {

    /**
     * Picks the command port for fetching and names the device in log messages.
     */
    var device: Device? = null

    val clips = MutableLiveData<MutableList<StorageClip>>()

    private var isGettingClipsData = MutableLiveData(false)
    val isGettingClips: LiveData<Boolean> get() = isGettingClipsData

    fun fetchClips() {

        // Returns early while a page request is in flight, so only one paging chain runs at a
        // time.
        if (isGettingClips.value == true) return

        isGettingClipsData.value = true

        val params = LinkedHashMap<String, String>()

        // A null marker means the previous page was the last one. An empty marker sends the first
        // request with no marker parameter.
        if (marker == null) {
            Timber.i("Marker is null returning function")
            //have finished retrieving all the clips from the marker
            isGettingClipsData.value = false
            return
        } else if (marker != "") {
            Timber.i("Marker is not null ${marker}")
            params["marker"] = marker!!
        }



        params["start date"] = "2000-01-01"
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // The end date is the local date one day ahead (86400000 ms), so clips from today fall
        // inside the range.
        val date = dateFormat.format(Date(System.currentTimeMillis() + 86400000))
        params["end date"] = date

        TUTKRetrofitServiceHelper.postGetCameraClips(TUTKRepository.getCommandPort(device), params)
            .enqueue(object : Callback<GetClipsResponse> {
                override fun onResponse(
                    call: Call<GetClipsResponse>,
                    response: Response<GetClipsResponse>
                ) {
                    Timber.i("Post Get camera clips response ${device?.name}" + " clips size: ${response.body()?.clips?.size} marker: ${response.body()?.marker}")
                    // This is cleared before the recursive fetchClips call below; otherwise that
                    // call's guard would stop the next page from loading.
                    isGettingClipsData.value = false

                    //assign the marker
                    marker = response.body()?.marker

                    //add the clips to livedata
                    response.body()?.clips?.let { clips ->

                        var localTime = System.currentTimeMillis()

                        // Every clip in this page is stamped with the same fetch time, localTime.
                        val clipsList = clips.map { clip ->
                            StorageClip(
                                clip,
                                PlaybackUtils.getLocalClipDate(clip),
                                PlaybackUtils.getLocalClipTime(clip),
                                localTime,
                            )
                        }

                        //append to the existing list in a new list, so observers see a new value
                        this@StorageViewModel.clips.value = (this@StorageViewModel.clips.value.orEmpty() + clipsList).toMutableList()
                    }

                    clips.value?.let{ clips ->
                        if (clips.size > 1)
                            // Sorts in place, descending by date text followed by time text. With
                            // same-format strings, the newest clip comes first. The sort alone
                            // does not notify observers.
                            Collections.sort(clips, Comparator { o1, o2 ->
                                (o2.date + o2.time).compareTo(o1.date + o1.time)
                            })
                    }
                    // Requests the next page using the marker just stored; the chain ends when
                    // that marker is null.
                    fetchClips()

                }

                override fun onFailure(call: Call<GetClipsResponse>, t: Throwable) {
                    Timber.e("Get camera clips failed ${device?.name}" + " $t")
                    // The marker is left unchanged, so a later fetchClips call resumes from the
                    // same page.
                    isGettingClipsData.value = false
                }
            })
    }

    fun deleteClip(clipId: String, deviceId: String?, onCompleted: (Int) -> Unit) {

        TUTKRetrofitServiceHelper.deleteClips(arrayOf(clipId), TUTKRepository.getCommandPort(deviceId)).enqueue(object : Callback<PostDeleteClipsResponse> {

            override fun onResponse(call: Call<PostDeleteClipsResponse>, response: Response<PostDeleteClipsResponse>) {
                val body = response.body()
                // A null body or any other result reports failure through onCompleted.
                if (body?.result == "success") {

                    val clips = this@StorageViewModel.clips.value?.filter { clip ->
                        clip.clipId != clipId
                    }?.toMutableList()

                    // If no list has been loaded, neither the list nor onCompleted is touched.
                    if (clips != null) {
                        //clear the list first, then publish the filtered list after a short delay
                        this@StorageViewModel.clips.value = mutableListOf()

                        // The filtered list captured now is posted 500 ms later on the main
                        // thread. It replaces whatever the LiveData holds at that moment,
                        // including pages appended in between.
                        Handler(Looper.getMainLooper()).postDelayed({
                            this@StorageViewModel.clips.value = clips
                        }, 500)

                        onCompleted(R.string.playback_delete_complete)
                    }

                } else
                    onCompleted(R.string.msg_admin_action_fail)

            }

            override fun onFailure(call: Call<PostDeleteClipsResponse>, t: Throwable) {
                onCompleted(R.string.msg_admin_action_fail)
            }
        })
    }

    //we need this marker so that we can recursivley retrieve all the clips from the tutk cloud
    private var marker: String? = ""

    /**
     * currentTime is the time the clip's page was fetched, not the clip's own time.
     */
    data class StorageClip(val clipId: String, val date: String?, val time: String?, val currentTime: Long)
}
