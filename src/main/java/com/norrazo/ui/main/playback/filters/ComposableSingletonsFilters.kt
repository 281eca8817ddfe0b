/*
 * Two identical Compose content lambdas that each show the localized done label inside a RowScope,
 * the receiver that button content uses.
 */
package com.norrazo.ui.main.playback.filters

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R

internal val lambda1: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.bt_done))
}

internal val lambda2: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.bt_done))
}
