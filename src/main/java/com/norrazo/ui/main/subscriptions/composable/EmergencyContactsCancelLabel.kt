/*
 * Draws the shared cancel string as plain Material text, with no icon, for use as the label of a
 * button.
 */
package com.norrazo.ui.main.subscriptions.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R

/**
 * Cancel label content; RowScope limits its use to a Row-based slot such as a button.
 */
@Composable
private fun RowScope.EmergencyContactsCancelLabel() {
    Text(stringResource(R.string.common_cancel))
}
