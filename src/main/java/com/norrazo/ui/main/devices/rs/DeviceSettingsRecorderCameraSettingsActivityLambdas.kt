package com.norrazo.ui.main.devices.rs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.FullScreenLoading

/**
 * RowScope receivers restrict these to row-content slots such as button labels.
 */
object `ComposableSingletonsDeviceSettingsRecorderCameraSettingsActivityKt` {
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_back))
    }

    /**
     * This one has no receiver, so it fits any plain composable slot.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        FullScreenLoading(stringResource(R.string.common_loading))
    }

    internal val `lambda-3`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_retry))
    }
}
