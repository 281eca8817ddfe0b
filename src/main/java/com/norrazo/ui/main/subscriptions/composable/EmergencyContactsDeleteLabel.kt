/*
 * Draws only the shared delete string as Material text, the text-only counterpart of the delete
 * content that has an icon.
 */
package com.norrazo.ui.main.subscriptions.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R

/**
 * Delete label without an icon; RowScope requires a Row-based slot.
 */
@Composable
private fun RowScope.EmergencyContactsDeleteLabel() {
    Text(stringResource(R.string.bt_delete))
}
