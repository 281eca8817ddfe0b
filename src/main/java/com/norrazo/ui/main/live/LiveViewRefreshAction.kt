/*
 * Starts a refresh: it sets the refreshing flag, then runs the suspend reconnect function and
 * hands it a callback that clears the flag. Unconfined dispatch begins the work on the caller's
 * thread.
 */
package com.norrazo.ui.main.live

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LiveViewRefreshAction(
    private val coroutineScope: CoroutineScope,
    private val isRefreshingState: MutableState<Boolean>,
    private val reconnectFunction: suspend (() -> Unit) -> Unit
    ) : () -> Unit {
    override fun invoke() {
        // Set before the launch, so the UI shows the refreshing state at once.
        isRefreshingState.value = true

        coroutineScope.launch(Dispatchers.Unconfined) {
            reconnectFunction { isRefreshingState.value = false }
        }
    }
}
