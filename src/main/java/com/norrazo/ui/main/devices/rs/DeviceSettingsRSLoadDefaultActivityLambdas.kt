/*
 * Keeps composable content lambdas as fields of a singleton object, so each lambda is created once
 * and reused rather than rebuilt on every recomposition. The text is looked up from string
 * resources each time the lambda composes.
 */
package com.norrazo.ui.main.devices.rs

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.LoadingProgressText

object `ComposableSingletons$DeviceSettingsRSLoadDefaultActivityKt` {
    internal val doneButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.bt_done))
    }

    /**
     * The AnimatedVisibilityScope receiver means this can only be invoked where that scope is
     * available, such as inside AnimatedVisibility content.
     */
    internal val loadingContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        LoadingProgressText(message = stringResource(R.string.common_loading))
    }

    internal val loadDefaultButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.load_default_title))
    }
}
