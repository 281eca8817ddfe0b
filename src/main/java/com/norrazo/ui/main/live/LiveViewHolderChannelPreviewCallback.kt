/*
 * Handles the Retrofit result of a channel preview request. A response body is decoded into a
 * bitmap, which goes with the channel's cid and the holder view's context to
 * Utils.savePreviewThumbnail. A failed call is only logged.
 */
package com.norrazo.ui.main.live

import android.graphics.BitmapFactory

import com.norrazo.network.models.devices.Channel
import com.norrazo.utilities.Utils

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class LiveViewHolderChannelPreviewCallback internal constructor(
    private val channel: Channel?,
    private val holder: LiveViewHolder
) : Callback<ResponseBody> {
    /**
     * Saves the received preview image as the channel's thumbnail
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Retrofit leaves body() null for non-2xx responses, so error responses return here
        // without decoding.
        val body = response.body()?.bytes() ?: return
        try {
            val thumbnail = BitmapFactory.decodeByteArray(body, 0, body.size)
            // decodeByteArray gives null for bytes that aren't a recognised image, and a null
            // channel or cid also skips the save.
            if (thumbnail != null && channel != null) {
                val cid = channel.cid
                if (cid != null) {
                    Utils.savePreviewThumbnail(holder.view.context, cid, thumbnail)
                }
            }

        } catch (e: Exception) {
            // Failures while decoding or saving the thumbnail are ignored
        }

    }

    /**
     * Nothing is saved on failure.
     */
    override fun onFailure(call: Call<ResponseBody>, error: Throwable) {
        Timber.e(error)
    }

}

/** The name LiveViewHolder requests channel previews under. */
typealias ChannelPreviewCallback = LiveViewHolderChannelPreviewCallback
