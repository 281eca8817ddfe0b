/*
 * Fills a row with the home icon, a small spacer and the home label, taken from the ic_home
 * drawable and modes_edit_home string.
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
internal val homeModeRowContent: @Composable RowScope.() -> Unit = { 
    Icon(painterResource(com.norrazo.R.drawable.ic_home), stringResource(com.norrazo.R.string.modes_edit_home))
    RowSpacerSmall()
    Text(stringResource(com.norrazo.R.string.modes_edit_home))
}
