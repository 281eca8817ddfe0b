/*
 * Keeps the info icon as a composable lambda stored in a value, so it can be passed as a slot. The
 * primary tint is read from MaterialTheme each time the lambda composes, so it follows the current
 * theme.
 */
package com.norrazo.ui.main.subscriptions.planlist

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R

/**
 * Info icon tinted with the theme primary colour; its description comes from a string resource so
 * screen readers announce the button.
 */
private val planDescriptionInfoIcon = @Composable {
    Icon(
        painter = painterResource(id = R.drawable.ic_info),
        contentDescription = stringResource(
            id = R.string.subscription_plan_description_button
        ),
        tint = MaterialTheme.colors.primary,
    )
}
