/*
 * Fills a row with the away icon, a small spacer and the away label, taken from the ic_away
 * drawable and modes_edit_away string.
 */
package com.norrazo.ui.main.modes

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.ui.compose.composable.RowSpacerSmall

/**
 * The icon's content description and the visible text read the same string resource, so changing
 * that resource changes both.
 */
internal val awayModeRowContent: @Composable RowScope.() -> Unit = { 
    Icon(painterResource(com.norrazo.R.drawable.ic_away), stringResource(com.norrazo.R.string.modes_edit_away))
    RowSpacerSmall()
    Text(stringResource(com.norrazo.R.string.modes_edit_away))
}
