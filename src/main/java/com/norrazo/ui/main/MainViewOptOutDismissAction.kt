/*
 * A callback that hides the opt-out notice through the activity's view model.
 */
package com.norrazo.ui.main

internal class MainViewOptOutDismissAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.mainViewModel.setShowOptOutNotice(false)
    }
}
