/*
 * Draws a back-arrow icon button for the top bar; tapping it calls the activity's onBackPressed,
 * the same handler the system back key uses.
 */
package com.norrazo.ui.main.modes

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

@Composable
fun NavigationIcon(activity: SchedulesEditActivity) {
    IconButton(
        onClick = { activity.onBackPressed() }
    ) {
        Icon(Icons.Filled.ArrowBack, contentDescription = null)
    }
}
