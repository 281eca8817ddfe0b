/*
 * Lays out the clip list in a column whose only child is a swipe-to-refresh box. Every list state
 * is handed unchanged to StorageListContent, and a swipe runs StorageSwipeRefresh on the activity.
 */
package com.norrazo.ui.main.devices.storage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norrazo.network.models.clips.Clip
import com.norrazo.ui.compose.composable.SwipeRefreshBox

@Composable
fun StorageListColumn(
    isRefreshing: State<Boolean>,
    isMultiSelect: State<Boolean>,
    activity: StorageActivity,
    listMode: State<ClipFetcher.Mode>,
    showDatePicker: MutableState<Boolean>,
    activeClip: State<Clip>,
    clips: State<List<StorageClip>>,
    isGettingClips: State<Boolean>,
    hasErrorButDidGetSomeClips: Boolean
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SwipeRefreshBox(
            modifier = Modifier.weight(1f),
            isRefreshing = isRefreshing.value,
            onRefresh = { StorageSwipeRefresh(activity) },
            content = {
                StorageListContent(
                    listMode, activity, showDatePicker, activeClip, clips, isGettingClips,
                    isMultiSelect, hasErrorButDidGetSomeClips
                )
            },
            canSwipeRefresh = !isMultiSelect.value
        )
    }
}
