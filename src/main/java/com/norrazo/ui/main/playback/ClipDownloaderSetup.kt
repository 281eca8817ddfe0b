/*
 * Applied by the caller to a FileDownloader it creates. Each setter is given a lambda rather than
 * a value, so clip fields are read whenever the downloader calls it.
 */
package com.norrazo.ui.main.playback

import android.os.Handler
import android.os.Looper
import com.norrazo.network.models.clips.Clip
import com.norrazo.utilities.file_downloader.FileDownloader

/**
 * Configures a FileDownloader for one clip: URL, headers, expected size and a progress callback.
 */
class ClipDownloaderSetup(private val downloadUrl:String, private val clip:Clip) :
    (FileDownloader) -> Unit {
    override fun invoke(fileDownloader: FileDownloader) {
        fileDownloader.apply {
            setUrl { downloadUrl }
            setHeaders {
                // A new mutable map is built on each call, and x-ss-id carries the clip's device
                // id as text.
                mutableMapOf(
                    "content-type" to "application/json",
                    "Does-Preserve-Root-Dir" to "true",
                    "x-ss-id" to clip.deviceId.toString()
                )
            }
            // A missing clip size is passed as -1.
            setTotalSize { clip.size ?: -1 }
            // Each progress callback is posted to the main looper, so the repository is updated
            // only on the main thread.
            val handler = Handler(Looper.getMainLooper())
            // onDownloadChunk takes a lambda that returns the progress callback, hence the nested
            // braces.
            onDownloadChunk { { progress ->
                handler.post {
                    // Progress is keyed by the clip's own url, not downloadUrl; with no clip url
                    // no progress is recorded.
                    clip.url?.let {
                        PlaybackRepository.setDownloadPercent(it, progress)
                    }
                }
            } }
        }
    }
}
