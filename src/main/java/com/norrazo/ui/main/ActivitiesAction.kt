/*
 * Closes the drawer, then pops the top navigation entry and navigates to the activities route,
 * replacing that entry rather than stacking on it.
 */
package com.norrazo.ui.main

import androidx.navigation.NavController

class ActivitiesAction constructor(private val closeDrawer: () -> Unit, private val navController: NavController) : () -> Unit {

    override fun invoke() {
        closeDrawer()
        navController.popBackStack()
        navController.navigate("activities")
    }
}
