/*
 * Emits one bottom navigation item per screen, marks the selected item from the observed back
 * stack and navigates when an item is clicked. An item is selected when any destination in the
 * current hierarchy matches its route synonyms. userHaveDevicesState is read only at click time to
 * pick the pop-up target. modeState is read while the icon is composed, so the Modes icon follows
 * it.
 */
package com.norrazo.ui.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.currentBackStackEntryAsState
import com.norrazo.repositories.Mode
import com.norrazo.ui.compose.composable.AutoShrinkTextView
import com.norrazo.ui.compose.iconSmall
import com.norrazo.utilities.ModeUtils

@Composable
fun RowScope.MainBottomNavigationItems(
    navController: NavController,
    items: List<MainActivity.Screen>,
    userHaveDevicesState: State<Boolean?>,
    modeState: State<Mode?>
) {
    // Because this is delegated state, each back stack change recomposes this function and
    // recomputes every item's selection.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentDestination = navBackStackEntry?.destination
    // A null destination, when nothing is on the back stack yet, leaves every item unselected; a
    // nested destination whose parent route is listed in routeSynonyms still selects this item.
    items.forEach { screen ->
        val selected =
            currentDestination?.hierarchy?.any { it.route in screen.routeSynonyms } == true

        BottomNavigationItem(
            selectedContentColor = MaterialTheme.colors.primary,
            unselectedContentColor = Color.Gray,
            selected = selected,
            onClick = {
                navController.navigate(screen.route) {
                    // Pop up to the live or devices destination to
                    // avoid building up a large stack of destinations
                    // on the back stack as users select items
                    popUpTo(if (userHaveDevicesState.value == true) "live" else "devices") {
                        // The pop-up target is "live" when the user has devices and "devices"
                        // otherwise, including while the state is null; saveState keeps the popped
                        // entries' state so that restoreState can bring it back.
                        saveState = true
                    }
                    // Reselecting the current item navigates again instead of reusing the top
                    // entry.
                    launchSingleTop = false
                    // Restore state when reselecting a previously selected item
                    restoreState = true
                }
            },
            label = {
                AutoShrinkTextView(text = stringResource(id = screen.stringId))
            },
            alwaysShowLabel = true,
            icon = {
                if (screen == MainActivity.Screen.Shield) {
                    // Image is not tinted by the selected or unselected content colors, so Shield
                    // keeps its own colors.
                    Image(
                        modifier = Modifier.size(iconSmall),
                        painter = painterResource(id = screen.iconId),
                        contentDescription = stringResource(id = screen.stringId)
                    )
                } else {
                    // While modeState is null, this falls back to the screen's own icon.
                    val iconId = if (screen == MainActivity.Screen.Modes) {
                        modeState.value?.let {
                            ModeUtils.getModeImageResource(it)
                        } ?: screen.iconId
                    } else {
                        screen.iconId
                    }
                    Icon(
                        painter = painterResource(iconId),
                        contentDescription = stringResource(screen.stringId),
                    )
                }
            }
        )
    }
}
