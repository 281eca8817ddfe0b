/*
 * Navigates to the route held in the pending-tab state, if any, using the shared tab-switch
 * options.
 */
package com.norrazo.ui.main

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.norrazo.utilities.ReadOnce

internal fun navigatePendingTab(
    navController: NavHostController,
    pendingTab: State<ReadOnce<String?>?>
) {
    pendingTab.value?.getData()?.let {
        navController.navigate(it, MainViewPendingTabOptions)
    }
}
