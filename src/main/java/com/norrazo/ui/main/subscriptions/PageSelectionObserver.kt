/*
 * Plays or stops one pager page's content as the user swipes, calling whichever callbacks the
 * shared references hold when each change arrives.
 */
package com.norrazo.ui.main.subscriptions

import androidx.compose.runtime.snapshotFlow
import com.google.accompanist.pager.PagerState
import kotlin.jvm.internal.Ref

class PageSelectionObserver(
    private val pagerState: PagerState,
    private val page: Int,
    private val play: Ref.ObjectRef<() -> Unit>,
    private val stop: Ref.ObjectRef<() -> Unit>
) {
    suspend fun run() {
        // The flow emits only when the current page changes, and collecting never ends until the
        // coroutine is cancelled.
        snapshotFlow { pagerState.currentPage }.collect {
            if(pagerState.currentPage == page) {
                play.element.invoke()
            } else {
                stop.element.invoke()
            }
        }
    }
}
