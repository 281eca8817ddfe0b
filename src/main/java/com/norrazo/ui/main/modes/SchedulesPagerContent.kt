/*
 * Builds the schedules pager's top bar from a string title plus two composables that are handed
 * the activity. The caller owns the menu's open flag, displayMenu, which is passed straight down
 * to the actions.
 */
package com.norrazo.ui.main.modes

import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.FullScreenLoading

/** SchedulesPagerActivity's app bar: back, and the add / template / delete-all menu. */
@Composable
fun SchedulesPagerContent(activity: SchedulesPagerActivity, displayMenu: MutableState<Boolean>) {
    TopAppBar(
        title = { Text(stringResource(R.string.title_menu_schedules)) },
        navigationIcon = { SchedulesPagerNavIcon(activity) },
        actions = { SchedulesPagerTopAppBarActions(activity, displayMenu) }
    )
}

/** The overlay SchedulesPagerTopAppBarActions shows while a request runs. */
@Composable
fun SettingsLoading() = FullScreenLoading()
