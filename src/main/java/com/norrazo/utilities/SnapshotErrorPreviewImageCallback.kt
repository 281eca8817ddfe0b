/*
 * Receives the raw bytes of a channel's preview image request, decodes them with BitmapFactory and
 * stores the bitmap through Utils.savePreviewThumbnail under the channel's cid with the
 * application context. Each missing piece along the way, a null body, channel or cid, or an
 * undecodable image, ends the work silently, and a transport failure is only logged.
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

/**
 * Same behaviour as PreviewImageCallback; saves the decoded preview under the channel cid.
 */
internal class SnapshotErrorPreviewImageCallback(
    private val channel: Channel?
) : Callback<ResponseBody> {
    /**
     * Retrofit gives a non-2xx response a null body, so an error status saves nothing; bytes()
     * reads the whole body into memory and closes it.
     */
    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        // A null body or null bytes skips decoding entirely.
        response.body()?.bytes()?.let { responseBodyBytes ->
            channel.let { safeChannel ->
                try {
                    // A null bitmap or exception means no thumbnail is saved and nothing is
                    // reported.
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
    }

    /**
     * Failures are logged only; the callback has no retry.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Timber.e(t)
    }
}
