/*
 * Draws the person drawable as a lone Material icon at the default size and tint, since no
 * modifier or tint is passed.
 */
package com.norrazo.ui.main.subscriptions.composable

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R

/**
 * Icon only, no label; the full-name string doubles as its accessibility description.
 */
@Composable
private fun EmergencyContactsFullNameIcon() {
    Icon(
        painter = painterResource(R.drawable.ic_person),
        contentDescription = stringResource(R.string.subscriptions_profmon_full_name)
    )
}
