/*
 * Shows the empty-storage message centred in a full-screen box that still allows pull-to-refresh,
 * so the user can retry fetching clips when none were found.
 */
package com.norrazo.ui.main.devices.storage

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norrazo.ui.compose.composable.SwipeRefreshBox

@Composable
fun StorageEmptyContent(
    isRefreshing: State<Boolean>,
    activity: StorageActivity,
    emptyClipData: State<StorageViewModel.StorageEmptyMessageData?>
) {
    SwipeRefreshBox(
        modifier = Modifier.fillMaxSize(),
        isRefreshing = isRefreshing.value,
        onRefresh = { StorageRefreshAction(activity) },
        content = {
            StorageEmptyMessage(emptyClipData)
        },
        contentAlignment = Alignment.Center
    )
}
