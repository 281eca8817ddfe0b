package com.norrazo.utilities

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.widget.Toast
import com.norrazo.R
import com.norrazo.NorraZoApplication
import java.util.UUID
import kotlin.time.Duration.Companion.seconds
import timber.log.Timber

/**
 * Factory for presenting Toasts which will display the
 * percentage progression of a given download.
 *
 * Each of these progression Toasts is displayed only once,
 * even if they continue to be emitted.
 */
class DownloadPercentageToastFactory private constructor(
    private val handler: Handler = Handler(Looper.getMainLooper())
) {

    companion object {
        private const val DOWNLOAD_STEP = 40

        /**
         * A magic number with no significant value other than that
         * it is greater than one hundred and representative of this
         * object emitting this half-way specified value to signal
         * that a download is complete.
         */
        const val VIDEO_COMPLETE = 101

        val INSTANCE = DownloadPercentageToastFactory()
    }

    /**
     * Entries expire after two seconds, which throttles each download to at most one percentage
     * toast per two-second window.
     */
    private val toastPercentageMap = ExpiringMap<UUID, Int>(
        expirationPeriod = DateUtils.SECOND_IN_MILLIS.times(2)
    )

    /**
     * Logic which will attempt to create a toast with the
     * appropriate content based on the passed in arguments.
     *
     * Will determine if the toast about to be shown has already been
     * shown. If it has already been shown, will do nothing.
     * @param uuid The id of the download for which any toasts shown are intended
     * @param percent The percentage of completion for the download
     */
    fun createPercentageToast(uuid: UUID,
                              percent: Int) {
        handleToast(
            percent,
            uuid,
            context = NorraZoApplication.context
        )
    }

    /**
     * Single responsibility of ensuring that duplicate
     * percentage toast messages are not shown to the user.
     *
     * If one percentage has already been shown for a
     * download, it will not be shown again.
     *
     * Current solution is to simply hold an ID of
     * a download for two seconds. After this time,
     * the downloadId key required to run the percentage
     * update again will be removed from the map.
     */
    private fun handleToast(
        completionPercentage: Int,
        downloadId: UUID,
        context: Context
    ) {
        Timber.d("Completion percentage is $completionPercentage")
        // Only progress below 100 is throttled; exactly 100 shows nothing, and values above 100
        // such as VIDEO_COMPLETE take the completion branch.
        if (!toastPercentageMap.containsKey(downloadId) && completionPercentage < 100) {
            Timber.d("Showing the percentage message")
            toastPercentageMap[downloadId] = completionPercentage

            // Toasts must be shown from the main thread, so off-main callers post to the
            // main-looper handler.
            if (Looper.myLooper() == Looper.getMainLooper()) showPercentageToast(context, completionPercentage)
            else {
                handler.post {
                    showPercentageToast(context, completionPercentage)
                }
            }
        }
        else if (completionPercentage > 100) {
            Timber.d("Showing the completion message")

            if (Looper.myLooper() == Looper.getMainLooper()) showCompletionToast(context)
            else {
                // Off the main thread the completion toast waits three seconds, letting any short
                // progress toast already posted finish first; on the main thread it shows
                // immediately.
                handler.postDelayed({
                    showCompletionToast(context)
                }, 3.seconds.inWholeMilliseconds)
            }
        }
    }

    private fun showCompletionToast(context: Context) = Toast.makeText(
        context,
        context.resources.getString(R.string.playback_video_save),
        Toast.LENGTH_LONG
    ).show()

    private fun showPercentageToast(context: Context, completionPercentage: Int) = Toast.makeText(
        context,
        context.resources.getString(
            R.string.file_download_percent,
            completionPercentage.toString()
        ),
        Toast.LENGTH_SHORT
    ).show()
}
