/*
 * When invoked, copies the downloaded temp file into the playback directory, deletes the temp
 * file, then reports the saved path and registers the file with the content resolver.
 */
package com.norrazo.raysharp

import com.norrazo.NorraZoApplication
import com.norrazo.raysharp.RaySharpRepository.RSPlayback
import com.norrazo.utilities.Utils
import java.io.File
import timber.log.Timber

private class RaySharpRepositoryDownloadCallback(
    private val videoFileName: String?,
    private val rsPlayback: RSPlayback,
    private val output: File,
    private val saved: ((String) -> Unit)?
) : Function0<Unit> by {
    val directory = Utils.getPlaybackDirectory(NorraZoApplication.context)
    /**
     * The target name falls back to the playback's date when no video file name is given.
     */
    val file = File(directory, videoFileName ?: rsPlayback.date)
    Utils.copyFile(output, file)
    /**
     * The temp file is removed once it has been copied.
     */
    output.delete()

    Timber.i("RSLogs - rs_start_download_by_file callback ${output.absolutePath}")

    saved?.invoke(file.absolutePath)
    Utils.notifyContentResolver(
        NorraZoApplication.context,
        videoFileName ?: "",
        file,
        directory,
        false
    )
}
