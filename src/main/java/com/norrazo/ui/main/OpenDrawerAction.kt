/*
 * Opens the scaffold's navigation drawer when invoked, launching a coroutine in the given scope
 * because opening the drawer state is a suspending call.
 */
package com.norrazo.ui.main

import androidx.compose.material.ScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OpenDrawerAction constructor(private val scope: CoroutineScope, private val scaffoldState: ScaffoldState) : () -> Unit {

    override fun invoke() {
        scope.launch { scaffoldState.drawerState.open() }
    }
}
/**
 * DrawerAction is another name for OpenDrawerAction.
 */
typealias DrawerAction = OpenDrawerAction
