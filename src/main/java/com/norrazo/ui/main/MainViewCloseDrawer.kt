/*
 * Suspends until the scaffold's drawer is closed, so it must run in a coroutine.
 */
package com.norrazo.ui.main

import androidx.compose.material.ScaffoldState

internal suspend fun MainViewCloseDrawer(scaffoldState: ScaffoldState) {
    scaffoldState.drawerState.close()
}
