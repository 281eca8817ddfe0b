/*
 * Draws the clip timeline as a single-column lazy grid, but only while showScrubber is true. It
 * filters the timeline for delete-selection mode and starts three effects that scroll the grid:
 * one on entry, one on each change of the selection set and one on each new scroll target. It also
 * attaches a nested-scroll connection that reports scrolling state back.
 */
package com.norrazo.ui.main.playback

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import kotlin.jvm.internal.Ref

internal class SwipeRefreshBoxContent(
    private val timeline: Ref.ObjectRef<List<TimelineItem>>,
    private val viewModel: PlaybackViewModel,
    private val gridState: LazyGridState,
    private val showScrubber: State<Boolean>,
    private val selectedClipsToDelete: State<Set<String>?>,
    private val fourtifyClipForDeletion: State<String?>,
    private val context: Context,
) {

    @Composable
    operator fun invoke(
        boxScope: BoxScope,
    ) {
        // When showScrubber is false nothing is composed, so the effects and the remembered
        // connection below are dropped and start again when it turns true.
        if (showScrubber.value) {
            // While clips are being selected for deletion, only cloud clips and LS DVR XM clips are listed
            val list =
                timeline.element.filter { item ->
                    if (selectedClipsToDelete.value == null || item.clip?.type == "cloud") {
                        return@filter true
                    }

                    val device = MainRepository.getDevice(item.clip?.deviceId)
                    if (item.clip?.type == "xm") return@filter DeviceTypes.isLSDVR(device?.type)

                    false
                }
            val nearestClipId = list.firstOrNull { it.clip?.id == selectedClipsToDelete.value?.firstOrNull() }?.clip?.id

            // Keyed on Unit, so it runs once each time this branch enters composition, not on
            // every recomposition.
            LaunchedEffect(
                key1 = Unit,
                block = {
                    scrollToLastSelectedItem(
                        viewModel,
                        gridState,
                        selectedClipsToDelete
                    )
                }
            )

            // Restarts on every change of the selection set, including entering or leaving
            // selection mode, and searches the filtered list the grid actually shows.
            LaunchedEffect(
                key1 = selectedClipsToDelete.value,
                block = {
                    scrollToSelectedClipIndex(
                        list,
                        gridState,
                        selectedClipsToDelete
                    )
                }
            )

            val scrollToTime = viewModel.scrollToTime.observeAsState()
            // Restarts whenever the observed scroll target changes, and it is passed the State
            // itself so the helper reads the value current when it runs.
            LaunchedEffect(
                key1 = scrollToTime.value,
                block = {
                    scrollToTimeAndClear(
                        scrollToTime,
                        timeline.element,
                        gridState,
                        viewModel
                    )
                }
            )

            val scope = rememberCoroutineScope()
            // Remembered so one connection survives recompositions. Its coroutines run in the
            // composition's scope and are cancelled when this leaves composition.
            val scrollConnection = remember { GridScrollConnection(scope, viewModel, gridState) }
            val modifier = Modifier.fillMaxHeight(1f).nestedScroll(scrollConnection)
            LazyVerticalGrid(
                columns = GridCells.Fixed(1),
                modifier = modifier,
                state = gridState,
                verticalArrangement = Arrangement.spacedBy(paddingMedium),
                horizontalArrangement = Arrangement.spacedBy(paddingMedium),
                content = LazyGridContent(
                    timeline = list,
                    viewModel = viewModel,
                    fourtifyClipForDeletion = fourtifyClipForDeletion,
                    selectedClipsToDelete = selectedClipsToDelete,
                    context = context
                )
            )
        }
    }

}
