/*
 * Closes the scaffold drawer for non-suspending callers by launching the suspending close in the
 * given scope.
 */
package com.norrazo.ui.main

import androidx.compose.material.ScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DrawerCloseAction(val scope: CoroutineScope, val scaffoldState: ScaffoldState) {
    fun closeDrawer() {
        scope.launch { scaffoldState.drawerState.close() }
    }
}
