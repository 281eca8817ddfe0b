/*
 * Draws the shared select string as plain Material text, with no icon, as the label of a select
 * action.
 */
package com.norrazo.ui.main.subscriptions.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R

/**
 * Label for a select action; RowScope restricts it to Row or button content.
 */
@Composable
private fun RowScope.EmergencyContactsSelectLabel() {
    Text(stringResource(R.string.select))
}
