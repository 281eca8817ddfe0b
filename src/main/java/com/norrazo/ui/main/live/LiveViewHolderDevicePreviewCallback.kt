/*
 * Handles a device preview request's result the same way as the channel callback, but keys the
 * saved bitmap by deviceId. The device itself is non-null here.
 */
package com.norrazo.ui.main.live

import android.graphics.BitmapFactory

import com.norrazo.network.models.devices.Device
import com.norrazo.utilities.Utils

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class LiveViewHolderDevicePreviewCallback internal constructor(
    private val device: Device,
    private val holder: LiveViewHolder
) : Callback<ResponseBody> {
    /**
     * Saves the received preview image as the device's thumbnail
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // A null body, as Retrofit gives for non-2xx responses, ends handling before any decode.
        val body = response.body()?.bytes() ?: return
        try {
            val thumbnail = BitmapFactory.decodeByteArray(body, 0, body.size)
            // A null bitmap from undecodable bytes, or a null deviceId, means nothing is saved.
            if (thumbnail != null) {
                val deviceId = device.deviceId
                if (deviceId != null) {
                    Utils.savePreviewThumbnail(holder.view.context, deviceId, thumbnail)
                }
            }

        } catch (e: Exception) {
            // Failures while decoding or saving the thumbnail are ignored
        }

    }

    /**
     * Network or conversion failures are only logged.
     */
    override fun onFailure(call: Call<ResponseBody>, error: Throwable) {
        Timber.e(error)
    }

}
