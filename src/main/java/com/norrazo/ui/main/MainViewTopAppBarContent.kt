/*
 * Holds the activity, coroutine scope, scaffold state, nav controller and a visibility state. When
 * invoked, it composes the activity's MainTopAppBar inside an animated show and hide driven by
 * that state. The scope, scaffold state and nav controller are passed straight through to the bar.
 */
package com.norrazo.ui.main

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

internal class MainViewTopAppBarContent(
    private val activity: MainActivity,
    private val scope: CoroutineScope,
    private val scaffoldState: ScaffoldState,
    private val navController: NavHostController,
    private val showTopAppBar: State<Boolean?>
) {
    @Composable
    operator fun invoke() {
        // A null state counts as hidden, so only an explicit true shows the bar.
        AnimatedVisibility(visible = showTopAppBar.value == true) {
            activity.MainTopAppBar(
                scope = scope,
                scaffoldState = scaffoldState,
                navController = navController,
            )
        }
    }
}
