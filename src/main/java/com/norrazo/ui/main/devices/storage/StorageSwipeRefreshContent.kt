/*
 * Shows the storage screen's clip list for the current fetch mode, reading each value through the
 * state holders it was given so that Compose recomposes when they change. Any non-null mode other
 * than DATE groups the clips by day, shows the newest day first with a grid per day, and then adds
 * a header and an error panel. DATE mode hands all drawing to the activity's date-wise list, and a
 * null mode draws nothing.
 */
package com.norrazo.ui.main.devices.storage

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalHapticFeedback
import com.norrazo.network.models.clips.Clip
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import java.time.format.DateTimeFormatter

/**
 * All values except hasErrorButDidGetSomeClips are read as state during composition; that flag is
 * a plain Boolean fixed when the object is built.
 */
class StorageSwipeRefreshContent(private val activity: StorageActivity, private val listMode: State<ClipFetcher.Mode?>, private val showDatePicker: MutableState<Boolean>, private val activeClip: State<Clip?>, private val clips: State<List<StorageClip>?>, private val isGettingClips: State<Boolean>, private val isMultiSelect: State<Boolean>, private val hasErrorButDidGetSomeClips: Boolean) {
    @Composable
    operator fun BoxScope.invoke() {
        val mode = StorageActivity.listMode(listMode)
        // Every non-null mode other than DATE is shown as the day-grouped list
        when {
            mode != null && mode != ClipFetcher.Mode.DATE -> {
                // Clips with a null date are grouped under a null key, and that group is drawn
                // without a title.
                val map = StorageActivity.clips(clips)?.groupBy(StorageClip::date)
                // The formatters are remembered so they are kept across recompositions; parse
                // throws if a key is not in the eight-digit form.
                val basicFormat = remember { DateTimeFormatter.ofPattern("yyyyMMdd") }
                val displayFormat = remember { DateTimeFormatter.ofPattern("dd MMM yyyy") }
                LazyColumn {
                    // Descending string order puts later days first for keys in the yyyyMMdd form;
                    // a null key compares lowest, so an undated group comes last.
                    items(map?.entries?.sortedByDescending { it.key }?.toList() ?: emptyList()) {
                        val date = it.key
                        val clipList = it.value
                        date?.let {
                            Title(displayFormat.format(basicFormat.parse(it)), Modifier.padding(start = paddingLarge, top = paddingMedium))
                        }
                        // Each day's grid is passed LIST as its mode, whatever non-DATE mode is
                        // active.
                        activity.ClipGrid(StorageActivity.activeClip(activeClip)?.id, ClipFetcher.Mode.LIST, clipList, StorageActivity.isMultiSelect(isMultiSelect), LocalHapticFeedback.current, showDatePicker)
                    }
                    item {
                        // The header is the last item, so it appears below all the day groups.
                        activity.StorageHeader(isGettingClips, clips)
                    }
                    item {
                        // The panel expands only when the flag is set and fetching has stopped.
                        ExpandAnimatedVisibility(hasErrorButDidGetSomeClips && !StorageActivity.isGettingClips(isGettingClips)) { activity.StorageExpandedContent() }
                    }
                }
            }
            mode == ClipFetcher.Mode.DATE -> {
                activity.DatewiseClipList(StorageActivity.activeClip(activeClip)?.id, StorageActivity.clips(clips), StorageActivity.isGettingClips(isGettingClips), StorageActivity.isMultiSelect(isMultiSelect), showDatePicker)
            }
            else -> {}
        }
    }
}
