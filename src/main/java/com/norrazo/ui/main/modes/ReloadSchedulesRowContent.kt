/*
 * Fills a row with only the localized reload-schedules error text, with no icon.
 */
package com.norrazo.ui.main.modes

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Its RowScope receiver lets it go straight into slots that take row content.
 */
internal val reloadSchedulesRowContent: @Composable RowScope.() -> Unit = { 
    Text(stringResource(com.norrazo.R.string.error_reload_schedules))
}
