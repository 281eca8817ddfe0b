/*
 * Holds three composable lambdas in a singleton object so each is built once and shared across
 * recompositions. Two render localized button labels inside a RowScope.
 */
package com.norrazo.ui.main.devices.rs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.FullScreenLoading

object `ComposableSingletonsDeviceSettingsRecorderCameraSettingsActivityKt` {
    internal val backButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_back))
    }

    /**
     * Unlike the button lambdas, this one has no receiver, so it fits any plain composable slot.
     */
    internal val loadingContent: @Composable () -> Unit = {
        FullScreenLoading(stringResource(R.string.common_loading))
    }

    internal val retryButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_retry))
    }
}
