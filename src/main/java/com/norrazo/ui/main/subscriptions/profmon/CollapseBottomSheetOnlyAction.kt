/*
 * Callable handler that collapses the bottom sheet and leaves the mode alone; the suspending
 * collapse() runs in a launched coroutine, so invoke does not wait for it.
 */
package com.norrazo.ui.main.subscriptions.profmon

import androidx.compose.material.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CollapseBottomSheetOnlyAction(
    private val coroutineScope: CoroutineScope,
    private val bottomSheetScaffoldState: BottomSheetScaffoldState
) : () -> Unit {

    override fun invoke() {
        coroutineScope.launch {
            bottomSheetScaffoldState.bottomSheetState.collapse()
        }
    }
}
