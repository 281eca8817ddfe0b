/*
 * Lays out the clip list inside a pull-to-refresh box that fills the remaining height of a column.
 * The list mode chooses the view: date mode hands off to the activity's date-wise list, and any
 * other non-null mode groups the clips by date string and feeds them to a lazy column. The State
 * fields are read during composition, so changes to them cause recomposition. The error flag is a
 * plain Boolean fixed when the object is built. A pull-to-refresh runs through LocalClipsRefresh
 * with the activity.
 */
package com.norrazo.ui.main.devices.storage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import java.time.format.DateTimeFormatter

import com.norrazo.network.models.clips.Clip
import com.norrazo.ui.compose.composable.SwipeRefreshBox

class LocalClipsColumnContent(
    private val isRefreshing: State<Boolean>,
    private val isMultiSelect: State<Boolean>,
    private val activity: LocalClipsActivity,
    private val listMode: State<ClipFetcher.Mode?>,
    private val showDatePicker: MutableState<Boolean>,
    private val activeClip: State<Clip?>,
    private val clips: State<List<StorageClip>?>,
    private val isGettingClips: State<Boolean>,
    private val hasErrorButDidGetSomeClips: Boolean
) {
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A weight of 1 lets the box take whatever vertical space the column has left.
            SwipeRefreshBox(
                Modifier.weight(1f),
                isRefreshing.value,
                LocalClipsRefresh(activity),
                composableContent = {
                    val currentListMode = listMode.value
                    currentListMode?.let {
                        // Nothing is drawn inside the box until a list mode is set, so a null mode
                        // leaves it empty.
                        if (currentListMode == ClipFetcher.Mode.DATE) {
                            activity.DatewiseClipList(
                                activeClip.value?.id,
                                clips.value,
                                isGettingClips.value,
                                isMultiSelect.value,
                                showDatePicker
                            )
                        } else {
                            // A null clip list gives a null grouping, which is passed on
                            // unchanged.
                            val clipsList = clips.value

                            // Clips grouped by their date string, keeping list order
                            val clipsByMonth =
                                clipsList?.groupBy { it.date }

                            // The formatters are remembered so they are built once rather than on
                            // every recomposition, and both go to LocalClipsLazyItems.
                            val monthDateFormat =
                                remember { DateTimeFormatter.ofPattern("yyyyMMdd") }
                            val formattedDateFormat =
                                remember { DateTimeFormatter.ofPattern("dd MMM yyyy") }

                            LazyColumn(content = LocalClipsLazyItems(
                                clipsByMonth, activity, showDatePicker, formattedDateFormat,
                                monthDateFormat, activeClip, isMultiSelect, isGettingClips, clips,
                                hasErrorButDidGetSomeClips
                            ))
                        }
                    }
                },
                // Pull-to-refresh is off while selecting multiple clips
                swipeEnabled = !isMultiSelect.value
            )
        }
    }
}
