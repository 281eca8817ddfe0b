/*
 * Moves the pager to the currently selected tab index with an animated scroll, so it must be
 * called from a coroutine.
 */
package com.norrazo.ui.main.playback.recordings

import androidx.compose.runtime.MutableState
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

internal class TabScroller(
    private val pagerState: PagerState,
    private val tabIndex: MutableState<Int>
) {
    @OptIn(ExperimentalPagerApi::class)
    suspend fun scroll() {
        pagerState.animateScrollToPage(tabIndex.value)
    }
}
