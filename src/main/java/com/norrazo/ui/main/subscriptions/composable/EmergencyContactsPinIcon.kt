/*
 * Draws the dialpad drawable as a lone icon at the default size and tint, since no modifier or
 * tint is passed. It has no visible label of its own.
 */
package com.norrazo.ui.main.subscriptions.composable

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R

/**
 * Icon only; the pin string serves as its accessibility description for screen readers.
 */
@Composable
private fun EmergencyContactsPinIcon() {
    Icon(
        painter = painterResource(R.drawable.ic_dialpad),
        contentDescription = stringResource(R.string.subscriptions_profmon_pin)
    )
}
