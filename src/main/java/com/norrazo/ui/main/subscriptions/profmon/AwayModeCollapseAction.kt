/*
 * Callable click handler that sets the settings activity to away mode and then starts collapsing
 * the bottom sheet.
 */
package com.norrazo.ui.main.subscriptions.profmon

import androidx.compose.material.BottomSheetScaffoldState
import com.norrazo.repositories.Mode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AwayModeCollapseAction(
        private val activity: SubscriptionsProfmonSettingsActivity,
        private val coroutineScope: CoroutineScope,
        private val bottomSheetScaffoldState: BottomSheetScaffoldState) : () -> Unit {

    override fun invoke() {
        activity.changeModes(Mode.AWAY)
        // collapse() suspends while it animates, so it is launched in the given scope and invoke
        // returns without waiting for it.
        coroutineScope.launch {
            bottomSheetScaffoldState.bottomSheetState.collapse()
        }
    }
}
