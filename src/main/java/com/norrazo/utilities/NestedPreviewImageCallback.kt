/*
 * Retrofit callback that decodes a downloaded image and saves it as the preview thumbnail for the
 * channel's cid. A null body, bytes that cannot be decoded, or a null channel or cid leave nothing
 * saved. Exceptions from decoding or saving are swallowed, and request failures are only logged.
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

internal class NestedPreviewImageCallback(
    private val channel: Channel?
) : Callback<ResponseBody> {
    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        // bytes() reads the whole body into memory; a null body skips all work.
        response.body()?.bytes()?.let { responseBodyBytes ->
            channel.let { safeChannel ->
                try {
                    // decodeByteArray returns null for data it cannot decode, which skips the
                    // save; the null check on channel happens at safeChannel?.cid.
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
     * Retrofit calls this for network or processing errors, not for HTTP error codes; it only
     * logs.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Timber.e(t)
    }
}
