/*
 * Shows a centred, full-screen message when there are no clips, inside a pull-to-refresh box. A
 * refresh asks the activity's view model to fetch the clips again as a refresh.
 */
package com.norrazo.ui.main.devices.storage

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.norrazo.R
import com.norrazo.ui.compose.composable.SwipeRefreshBox
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.paddingLarge

class LocalClipsEmptyContent(
    private val isRefreshing: State<Boolean>,
    private val activity: LocalClipsActivity,
    private val emptyClipData: State<LocalClipsViewModel.StorageEmptyMessageData?>,
) {
    @Composable
    operator fun invoke() {
        // The message resource comes from the empty-message data when it is present, or else from
        // the generic storage-empty string. The device name is passed as the format argument and
        // is an empty string when no data is set.
        SwipeRefreshBox(
            Modifier.fillMaxSize(),
            isRefreshing.value,
            {
                activity.viewModel.fetchClips(isRefresh = true)
            },
            composableContent = {
                Title(
                    stringResource(
                        emptyClipData.value?.messageId ?: R.string.storage_empty,
                        emptyClipData.value?.deviceName ?: ""
                    ),
                    Modifier.padding(paddingLarge),
                    textAlign = TextAlign.Center
                )
            },
            alignment = Alignment.Center
        )
    }
}
