/*
 * Fills a row with only the localized cancel label, with no icon or spacer.
 */
package com.norrazo.ui.main.modes

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Its RowScope receiver lets it go into any slot that takes row content.
 */
internal val cancelRowContent: @Composable RowScope.() -> Unit = { 
    Text(stringResource(com.norrazo.R.string.common_cancel))
}
