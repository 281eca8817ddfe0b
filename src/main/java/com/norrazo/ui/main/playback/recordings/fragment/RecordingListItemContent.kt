/*
 * Renders one lazy-list row. It takes the clip at the index, makes a file Uri from it and reads
 * metadata from the file. It then passes those values, the view model and the multi-deletion flag
 * to Recording.
 */
package com.norrazo.ui.main.playback.recordings.fragment

import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class RecordingListItemContent(private val items: List<RecordingClip>, private val viewModel: RecordingsViewModel, private val isMultiDeletion: Boolean) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        val recordingItem = items[index]
        val uri = Uri.fromFile(recordingItem.file)
        val (events, device, sunday, motionDetection, path) = extractMetadata(recordingItem.file)

        Recording(
            viewModel = viewModel,
            uri = uri,
            metadata = events,
            device = device,
            channel = sunday,
            isRaySharp = motionDetection == true,
            isSelected = recordingItem.isSelected,
            clipSizeString = path,
            isMultiDeletion = isMultiDeletion
        )
    }
}
