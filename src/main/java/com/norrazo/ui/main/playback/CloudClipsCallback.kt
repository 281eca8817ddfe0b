/*
 * Handles the Retrofit result of a cloud clip request for one date. Either outcome first stops
 * fetching and removes the date from the cloud loading set. When the body holds a clip list, each
 * clip is marked "cloud" and gets its device id, time and date from its id. Clips whose device has
 * a root device are then merged; a missing body or list merges null instead.
 */
package com.norrazo.ui.main.playback

import com.norrazo.network.models.clips.ClipList
import com.norrazo.network.models.clips.ClipMetaData
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.PlaybackUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CloudClipsCallback(private val date: String) : Callback<ClipList> {
    override fun onResponse(call: Call<ClipList>, response: Response<ClipList>) {
        PlaybackRepository.stopFetch()

        PlaybackRepository.setOfCloudDatesLoading.remove(date)

        response.body()?.clipList?.toList()?.let { clips ->
            clips.forEach {
                it.type = "cloud"
                it.deviceId = PlaybackUtils.getCloudClipDeviceId(it.id)
                it.time = PlaybackUtils.getCloudClipTime(it.id)
                it.date = PlaybackUtils.getCloudClipDate(it.id)

                if(it.metadata == null) {
                    // The channel number is the last underscore-separated part of deviceId read as
                    // an integer: an id ending "_3" gives 3, and a non-numeric ending gives null.
                    it.metadata = ClipMetaData(channelNumber = it.deviceId?.split("_")?.lastOrNull()?.toIntOrNull())
                } else {
                    it.metadata?.channelNumber = it.deviceId?.split("_")?.lastOrNull()?.toIntOrNull()
                }
            }

            clips.filter {
                MainRepository.getRootDevice(it.deviceId) != null
            } .let {
                PlaybackRepository.mergeClips(date, it, "cloud")
            }
        } ?: PlaybackRepository.mergeClips(date, null, "cloud")
    }

    override fun onFailure(call: Call<ClipList>, t: Throwable) {
        PlaybackRepository.stopFetch()

        PlaybackRepository.setOfCloudDatesLoading.remove(date)

        PlaybackRepository.mergeClips(date, null, "cloud")
    }
}
