/*
 * Handles the Retrofit result of a cloud recorder clip request for one date, moving the date from
 * the recorders loading set to its loaded set on either outcome. A response prepares clips as the
 * cloud clip callback does and keeps only those with a root device. Those clips are merged with an
 * action that stops fetching, and a missing body or list merges null with another stop action. On
 * failure, fetching stops at once and null is merged with no action.
 */
package com.norrazo.ui.main.playback

import com.norrazo.network.models.clips.ClipList
import com.norrazo.network.models.clips.ClipMetaData
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.PlaybackUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CloudRecordersCallback(private val date: String) : Callback<ClipList> {
    override fun onResponse(call: Call<ClipList>, response: Response<ClipList>) {
        PlaybackRepository.setOfCloudRecordersDatesLoading.remove(date)
        // The date counts as loaded even when no clips arrive.
        PlaybackRepository.setOfCloudRecordersDatesLoaded.add(date)

        // Fetching stops only once the merge has finished
        response.body()?.clipList?.toList()?.let { clips ->
            clips.forEach {
                it.type = "cloud"
                it.deviceId = PlaybackUtils.getCloudClipDeviceId(it.id)
                it.time = PlaybackUtils.getCloudClipTime(it.id)
                it.date = PlaybackUtils.getCloudClipDate(it.id)

                if(it.metadata == null) {
                    it.metadata = ClipMetaData(channelNumber = it.deviceId?.split("_")?.lastOrNull()?.toIntOrNull())
                } else {
                    it.metadata?.channelNumber = it.deviceId?.split("_")?.lastOrNull()?.toIntOrNull()
                }
            }

            clips.filter {
                MainRepository.getRootDevice(it.deviceId) != null
            } .let {
                PlaybackRepository.mergeClips(date, it, "cloud", CloudRecordersMergedAction)
            }
        } ?: PlaybackRepository.mergeClips(date, null, "cloud", CloudRecordersEmptyAction)
    }

    override fun onFailure(call: Call<ClipList>, t: Throwable) {
        PlaybackRepository.stopFetch()

        PlaybackRepository.setOfCloudRecordersDatesLoading.remove(date)
        PlaybackRepository.setOfCloudRecordersDatesLoaded.add(date)

        PlaybackRepository.mergeClips(date, null, "cloud")
    }
}
