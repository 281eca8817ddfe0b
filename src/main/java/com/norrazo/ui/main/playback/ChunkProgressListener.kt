/*
 * Forwards download progress through the handler so PlaybackRepository stores the percent, keyed
 * by clip URL, on the handler's thread.
 */
package com.norrazo.ui.main.playback

import android.os.Handler

import com.norrazo.network.models.clips.Clip

import timber.log.Timber

/** Posts download progress to [PlaybackRepository] via [handler]. */
internal class ChunkProgressListener(
    private val handler: Handler,
    private val clip: Clip?
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        try {
            handler.post {
                // A null clip or URL silently drops the update.
                clip?.url?.let { PlaybackRepository.setDownloadPercent(it, progress) }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
