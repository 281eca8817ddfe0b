package com.norrazo.ui.main.devices.systemdisplay

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.findActivity
import com.norrazo.ui.compose.composable.FullScreenError
import com.norrazo.ui.compose.composable.FullScreenLoading

/**
 * Read from string resources at composition time, so the text follows the current locale.
 */
private val lsLoadingContent: @Composable () -> Unit = {
    FullScreenLoading(stringResource(R.string.common_loading))
}

private val lsBackContent: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.common_back)) }

private val lsErrorContent: @Composable () -> Unit = {
    val ctx = LocalContext.current
    FullScreenError(
        message = stringResource(R.string.msg_update_settings_fail),
    ) {
        // Back closes the hosting activity; if none is found from this context, the tap does
        // nothing.
        Button(
            onClick = { ctx.findActivity()?.finish() },
            content = lsBackContent,
        )
    }
}
