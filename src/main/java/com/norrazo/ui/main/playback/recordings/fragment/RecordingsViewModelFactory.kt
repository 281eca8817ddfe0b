/*
 * Builds a RecordingsViewModel from the two directory fetchers and the isPlayback flag.
 */
package com.norrazo.ui.main.playback.recordings.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.io.File

class RecordingsViewModelFactory(
    private val playbackDirectoryFileFetcher: () -> File,
    private val playbackLiveDirectoryFileFetcher: () -> File,
    private val isPlayback: Boolean
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so a RecordingsViewModel is returned for any requested class,
        // cast unchecked to T.
        @Suppress("UNCHECKED_CAST")
        return RecordingsViewModel(playbackDirectoryFileFetcher, playbackLiveDirectoryFileFetcher, isPlayback) as T
    }
}
