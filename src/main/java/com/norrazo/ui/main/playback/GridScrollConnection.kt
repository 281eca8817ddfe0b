/*
 * Watches nested scrolling of the clip grid and, about 100 ms after each post-scroll event, tells
 * the view model whether the grid is still scrolling. Both callbacks return the default result, so
 * the connection never consumes any scroll distance.
 */
package com.norrazo.ui.main.playback

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class GridScrollConnection(
    private val coroutineScope: CoroutineScope,
    private val viewModel: PlaybackViewModel,
    private val gridState: LazyGridState,
) : NestedScrollConnection {

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        return super.onPreScroll(available, source)
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        // Each event starts its own delayed check, so once movement stops the last check to run
        // reports false.
        coroutineScope.launch {
            delay(100)
            viewModel.setUserIsScrolling(gridState.isScrollInProgress)
        }
        return super.onPostScroll(consumed, available, source)
    }

}
