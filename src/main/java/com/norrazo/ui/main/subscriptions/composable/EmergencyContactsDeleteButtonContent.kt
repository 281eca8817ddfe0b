/*
 * Lays out the delete action as the delete icon, a medium gap and the shared delete string. The
 * icon's description is an inline literal, while the visible label comes from the string
 * resources.
 */
package com.norrazo.ui.main.subscriptions.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.RowSpacerMedium

/**
 * Delete row content; needs RowScope, so it must sit inside a Row or button content.
 */
@Composable
private fun RowScope.EmergencyContactsDeleteButtonContent() {
    Icon(
        painter = painterResource(R.drawable.ic_delete),
        contentDescription = "Delete Contact"
    )
    RowSpacerMedium()
    Text(stringResource(R.string.bt_delete))
}
