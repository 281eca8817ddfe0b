package com.norrazo.ui.main.playback

import com.norrazo.network.models.clips.Clip
import com.norrazo.utilities.file_downloader.FileDownloader

/** Expected clip byte size for progress (unknown when clip or size missing). */
internal class DownloadSizeProvider(
    private val clip: Clip?
) : (FileDownloader) -> Long {
    /**
     * -1 signals unknown size when clip or its size is null.
     */
    override fun invoke(downloader: FileDownloader): Long = clip?.size ?: -1L
}
