/*
 * Turns a tracker camera's clip list reply into clips for one date: each returned string becomes a
 * "local" Clip used as both its id and its url, with its date and time parsed from that string by
 * PlaybackUtils. Only clips on the requested date are merged into OldPlaybackRepository, and a
 * failed request changes nothing.
 */
package com.norrazo.ui.main.playback

import com.norrazo.network.models.clips.Clip
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.GetClipsResponse
import com.norrazo.utilities.PlaybackUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TrackerCameraClipsCallback(val date: String, val device: Device) : Callback<GetClipsResponse> {

    override fun onResponse(
        call: Call<GetClipsResponse>,
        response: Response<GetClipsResponse>
    ) {
        response.body()?.clips?.let {
            val timestamp = System.currentTimeMillis()
            var newClips = mutableListOf<Clip>()
            for (clip in it) {
                newClips.add(
                    Clip(
                        clip,
                        "local",
                        clip,
                        device.deviceId,
                        PlaybackUtils.getLocalClipDate(clip),
                        PlaybackUtils.getLocalClipTime(clip),
                        null,
                        null,
                        timestamp
                    )
                )
            }
            // Clips from other days are dropped; if none are left, no merge happens and nothing is
            // republished.
            newClips = newClips.filter {item -> item.date == date }.toMutableList()
            if (newClips.isNotEmpty()) OldPlaybackRepository.mergeClips(date, newClips)
        }
    }

    override fun onFailure(call: Call<GetClipsResponse>, t: Throwable) {
    }
}
