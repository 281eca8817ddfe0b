/*
 * Fills a row with the night icon, a small spacer and the night label, taken from the ic_night
 * drawable and modes_edit_night string.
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
internal val nightModeRowContent: @Composable RowScope.() -> Unit = { 
    Icon(painterResource(com.norrazo.R.drawable.ic_night), stringResource(com.norrazo.R.string.modes_edit_night))
    RowSpacerSmall()
    Text(stringResource(com.norrazo.R.string.modes_edit_night))
}
