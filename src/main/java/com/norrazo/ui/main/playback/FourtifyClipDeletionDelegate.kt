/*
 * The delegate keeps only a Context, which hosts the confirmation dialog and the error toasts, and
 * it holds no state between calls. A call first stages the clip through the caller's callback and
 * then waits on the dialog. On confirm it sends the delete through Retrofit's enqueue, so the
 * answer arrives later in a callback. Success removes the clip id from PlaybackRepository, and
 * every path ends in onDone.
 */
package com.norrazo.ui.main.playback

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast
import com.norrazo.R
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Deletes one recorder clip by its time span on its channel: the clip is staged (shown as about to
 * be deleted) while the user confirms, the recorder deletes the span, and the clip leaves the
 * playback list. onDone runs once, whether the clip was deleted, kept or the request failed.
 */
class FourtifyClipDeletionDelegate(private val context: Context) {

    fun deleteFourtifyClip(
        deviceID: String?,
        clipID: String?,
        startTime: String?,
        endTime: String?,
        clipIndex: Int?,
        onItemStagedForDeletion: (String) -> Unit,
        onDone: () -> Unit,
    ) {
        // If any of these four is missing, the call ends at once through onDone, with no staging
        // and no dialog. A null deviceID is not checked here and goes to the request as it is.
        if (clipID == null || startTime == null || endTime == null || clipIndex == null) return onDone()
        // Staging comes before the dialog, so the clip is marked while the user decides. Nothing
        // in this class unmarks it, so onDone is the caller's only signal to clear the mark.
        onItemStagedForDeletion(clipID)
        // The negative button, back and a tap outside all end in onDone with the clip kept. Every
        // way out of the dialog reaches onDone once.
        AlertDialog.Builder(context, R.style.AlertDialogTheme)
            .setTitle(R.string.delete_clip_title)
            .setMessage(R.string.delete_message)
            .setPositiveButton(R.string.confirm) { _, _ ->
                TUTKRetrofitServiceHelper.deleteRecordsXM(deviceID, clipIndex, startTime, endTime)
                    .enqueue(object : Callback<ResponseBody> {
                        // On Android, Retrofit delivers enqueue callbacks on the main thread,
                        // which is why the toast can be shown straight from here.
                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                            // Any unsuccessful status keeps the clip and shows the same toast as a
                            // transport failure.
                            if (response.isSuccessful) {
                                PlaybackRepository.deleteClips(setOf(clipID))
                            } else {
                                Toast.makeText(context, R.string.playback_api_error, Toast.LENGTH_SHORT).show()
                            }
                            onDone()
                        }

                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            Timber.e(t)
                            Toast.makeText(context, R.string.playback_api_error, Toast.LENGTH_SHORT).show()
                            onDone()
                        }
                    })
            }
            .setNegativeButton(R.string.cancel) { _, _ -> onDone() }
            .setOnCancelListener { onDone() }
            .show()
    }
}
