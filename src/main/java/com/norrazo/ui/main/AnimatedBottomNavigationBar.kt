/*
 * Wraps the activity's bottom navigation bar so that it animates in and out as the shared boolean
 * state changes.
 */
package com.norrazo.ui.main

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController

class AnimatedBottomNavigationBar(
    val showBottomNavigationBar: State<Boolean>,
    val activity: MainActivity,
    val navController: NavHostController
) {
    @Composable
    operator fun invoke() {
        // Reading the state's value here makes recomposition follow each change of the flag.
        AnimatedVisibility(
            visible = showBottomNavigationBar.value,
        ) {
            activity.MainBottomNavigationBar(
                navController = navController
            )
        }
    }
}
