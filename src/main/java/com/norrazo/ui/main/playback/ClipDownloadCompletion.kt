/*
 * Runs after a clip file is downloaded. The File passed to invoke is not used: the path reported
 * is always the output given at construction. If clearing progress or onDone throws, the error is
 * logged and a general error toast is shown instead.
 */
package com.norrazo.ui.main.playback

import android.content.Context
import android.widget.Toast
import com.norrazo.R
import com.norrazo.network.models.clips.Clip
import com.norrazo.utilities.Utils
import timber.log.Timber
import java.io.File

/**
 * Completion step of a clip download: registers the file with the media store, clears progress,
 * then reports the output path.
 */
class ClipDownloadCompletion(
    private val context: Context,
    private val videoFileName: String,
    private val output: File,
    private val outputDir: File,
    private val clip: Clip?,
    private var onDone: (videoPath:String) -> Unit
) : (File) -> Unit {

    override fun invoke(file: File) {
        // Runs before the try block, so a failure here is not caught by it.
        Utils.notifyContentResolver(
            context = context,
            videoFileName = videoFileName,
            output = output,
            outputDir = outputDir
        )
        try {
            clip?.url?.let {
                // A null percent clears this clip's progress entry.
                PlaybackRepository.setDownloadPercent(it, null)
            }
            // Called only after the progress entry has been cleared.
            onDone(output.path)
        } catch (e: Exception) {
            Timber.e(e)
            Toast.makeText(
                context, R.string.general_error,
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
