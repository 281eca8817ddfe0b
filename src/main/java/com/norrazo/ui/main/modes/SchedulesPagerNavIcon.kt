/*
 * Draws the tinted back arrow for the app bar; a tap calls the given activity's onBackPressed, so
 * back behaviour is whatever that activity does.
 */
package com.norrazo.ui.main.modes

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.Colour

@Composable
fun SchedulesPagerNavIcon(activity: SchedulesPagerActivity) {
    IconButton(onClick = { activity.onBackPressed() }) { Icon(painterResource(R.drawable.ic_arrow_back_24dp),
        stringResource(R.string.back),
        tint = Colour.OnPrimary()
    ) }
}
