package com.norrazo.ui.main.modes

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R

/**
 * Holds composable lambdas as single shared instances, so each is created once rather than on
 * every recomposition. Both icons take their content description from the same string resource,
 * even the edit icon.
 */
object ComposableSingletonsSchedulesPreviewActivityKt {

    // Edit icon, using the default modifier and tint
    internal val editIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_edit),
            contentDescription = stringResource(R.string.schedules_add_new)
        )
    }

    // Add icon, using the default modifier and tint
    internal val addIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_add),
            contentDescription = stringResource(R.string.schedules_add_new)
        )
    }
}
