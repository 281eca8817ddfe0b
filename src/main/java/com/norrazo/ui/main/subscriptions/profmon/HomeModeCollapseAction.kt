/*
 * Callable handler that sets the settings activity to home mode synchronously, then launches the
 * suspending bottom-sheet collapse in the given scope, so invoke returns without waiting for the
 * animation.
 */
package com.norrazo.ui.main.subscriptions.profmon

import androidx.compose.material.BottomSheetScaffoldState
import com.norrazo.repositories.Mode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HomeModeCollapseAction(
        private val activity: SubscriptionsProfmonSettingsActivity,
        private val coroutineScope: CoroutineScope,
        private val bottomSheetScaffoldState: BottomSheetScaffoldState) : () -> Unit {

    override fun invoke() {
        activity.changeModes(Mode.HOME)
        coroutineScope.launch { bottomSheetScaffoldState.bottomSheetState.collapse() }
    }
}
