/*
 * Mirrors pager swipes into the selected tab: start launches a coroutine in the activity's
 * lifecycle scope that collects the pager's current page as a snapshot flow and writes each value
 * into tabIndex.
 */
package com.norrazo.ui.main.playback.recordings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.lifecycleScope
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.launch

internal class TabIndexSync(
    private val activity: RecordingsActivity,
    private val pagerState: PagerState,
    private val tabIndex: MutableState<Int>
) {
    @OptIn(ExperimentalPagerApi::class)
    fun start() {
        activity.lifecycleScope.launch {
            snapshotFlow { pagerState.currentPage }.collect {
                tabIndex.value = it
            }
        }
    }
}
