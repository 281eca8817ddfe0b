/*
 * Tab-switch navigation options: pop back to "live" while saving the popped screens' state, then
 * restore the target's saved state.
 */
package com.norrazo.ui.main

import androidx.navigation.NavOptionsBuilder

internal object MainViewPendingTabOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo("live") {
            saveState = true
        }
        options.launchSingleTop = false
        options.restoreState = true
    }
}
