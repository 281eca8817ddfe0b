package com.norrazo.ui.main.playback

import com.norrazo.utilities.file_downloader.FileDownloader

/** Supplies the fixed download URL to a [FileDownloader]. */
internal class DownloadUrlProvider(
    private val downloadUrl: String
) : (FileDownloader) -> String {
    /**
     * Same URL whatever downloader asks.
     */
    override fun invoke(downloader: FileDownloader): String = downloadUrl
}
