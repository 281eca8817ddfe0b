/*
 * Factory given to a FileDownloader that returns a new ChunkProgressListener bound to the same
 * handler and clip on each call.
 */
package com.norrazo.ui.main.playback

import android.os.Handler

import com.norrazo.network.models.clips.Clip
import com.norrazo.utilities.file_downloader.FileDownloader

/** [FileDownloader] chunk progress listener factory. */
internal class ChunkListenerFactory(
    private val handler: Handler,
    private val clip: Clip?
) : (FileDownloader) -> (Int) -> Unit {
    /**
     * The downloader argument is ignored.
     */
    override fun invoke(downloader: FileDownloader): (Int) -> Unit =
        ChunkProgressListener(handler, clip)
}
