/*
 * Turns a snapshot response into a Bitmap. The image arrives as a Base64 string in data.imgData,
 * which is decoded to bytes and then to an image with BitmapFactory before it reaches onDone. When
 * the image field is missing, onDone is not called.
 */
package com.norrazo.raysharp

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.norrazo.network.models.rs.RSSnapshotResponseBody

import java.util.Base64

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class SnapshotCallback(val onDone: (Bitmap) -> Unit) : Callback<RSSnapshotResponseBody> {
    override fun onResponse(
            call: Call<RSSnapshotResponseBody>,
            response: Response<RSSnapshotResponseBody>
    ) {
        // Only the string length is logged, not the image data itself.
        Timber.i("RSAPILogs: Get Snapshot " + response.body()?.data?.imgData?.length)
        try {
            response.body()?.data?.imgData?.let {
                // Invalid Base64 makes decode throw IllegalArgumentException, which the catch
                // below absorbs, so onDone is skipped.
                val bytes = Base64.getDecoder().decode(it)
                onDone(
                        BitmapFactory.decodeByteArray(
                                bytes,
                                0,
                                bytes.size
                        )
                )
            }
        } catch (e: Exception) {
            // Undecodable image data is ignored
        }
    }

    override fun onFailure(call: Call<RSSnapshotResponseBody>, t: Throwable) {
    }
}
