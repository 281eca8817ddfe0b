/*
 * Retrofit callback that turns a downloaded image into the preview thumbnail for the channel's
 * cid. It returns early on a null body, saves nothing if the bytes cannot be decoded or the
 * channel or cid is null, and swallows exceptions from decoding or saving. Failures are only
 * logged.
 */
package com.norrazo.utilities

import android.graphics.BitmapFactory
import com.norrazo.NorraZoApplication
import com.norrazo.network.models.devices.Channel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

internal class PreviewImageCallback(
    private val channel: Channel?
) : Callback<ResponseBody> {
    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        // bytes() loads the full body into memory before any decoding.
        val responseBodyBytes = response.body()?.bytes() ?: return
        // channel is not null-checked by this let; a null channel only becomes a skipped save at
        // safeChannel?.cid.
        channel.let { safeChannel ->
            try {
                BitmapFactory.decodeByteArray(
                    responseBodyBytes,
                    0,
                    responseBodyBytes.size
                )?.let { bitmap ->
                    safeChannel?.cid?.let { cId ->
                        Utils.savePreviewThumbnail(
                            NorraZoApplication.context,
                            cId,
                            bitmap
                        )
                    }
                }
            } catch (_: Exception) {}
        }
    }

    /**
     * Runs on network or processing errors rather than HTTP error codes; it only logs.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Timber.e(t)
    }
}
