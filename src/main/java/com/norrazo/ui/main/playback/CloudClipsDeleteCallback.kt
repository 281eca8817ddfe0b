/*
 * Logs the outcome of a cloud clip deletion, then calls onDone on both paths so completion work
 * runs whether the request succeeds or fails.
 */
package com.norrazo.ui.main.playback

import com.norrazo.network.models.clips.DeleteClip

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class CloudClipsDeleteCallback(
    private val onDone: () -> Unit
) : Callback<DeleteClip> {
    override fun onResponse(call: Call<DeleteClip>, response: Response<DeleteClip>) {
        // Error responses land here too, logging null.
        Timber.i("PlaybackLogs: Delete clips ${response.body()?.clipsDeleted}")
        onDone()
    }

    override fun onFailure(call: Call<DeleteClip>, t: Throwable) {
        Timber.e(t.toString())
        onDone()
    }
}
