/*
 * Callable handler that only collapses the bottom sheet, launching the suspending collapse() in
 * the given scope so that invoke returns before the animation finishes.
 */
package com.norrazo.ui.main.subscriptions.profmon

import androidx.compose.material.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CollapseBottomSheetAction(
        private val coroutineScope: CoroutineScope,
        private val bottomSheetScaffoldState: BottomSheetScaffoldState) : () -> Unit {

    override fun invoke() {
        coroutineScope.launch { bottomSheetScaffoldState.bottomSheetState.collapse() }
    }
}
