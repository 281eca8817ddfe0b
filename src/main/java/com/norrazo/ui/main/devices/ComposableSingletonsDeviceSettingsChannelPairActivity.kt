/*
 * Keeps seven fixed composable lambdas as single shared objects, created once when the object is
 * initialized and reused by each caller. Two take an AnimatedVisibilityScope receiver, so they fit
 * AnimatedVisibility content slots. The other five take a RowScope receiver, which matches
 * row-style slots such as button content.
 */
package com.norrazo.ui.main.devices

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R

internal object `ComposableSingletons$DeviceSettingsChannelPairActivityKt` {
@Suppress("PropertyName", "FunctionName", "ClassName")
internal val scanContent: @Composable() (AnimatedVisibilityScope.() -> Unit) = {
      ScanScreen()
    }
/**
 * The label is read through stringResource at composition time, so it follows the current locale.
 */
internal val retryButtonContent: @Composable() (RowScope.() -> Unit) = {
      Text(stringResource(R.string.common_retry))
    }
internal val pairLoadingContent: @Composable() (AnimatedVisibilityScope.() -> Unit) = {
      PairScreenLoading()
    }
internal val retryErrorContent: @Composable() (RowScope.() -> Unit) = {
      PairScreenRetryError()
    }
internal val incompatibleChannelContent: @Composable() (RowScope.() -> Unit) = {
      PairScreenIncompatibleChannel()
    }
internal val noChannelContent: @Composable() (RowScope.() -> Unit) = {
      PairScreenNoChannel()
    }
internal val pairedChannelContent: @Composable() (RowScope.() -> Unit) = {
      PairScreenPairedChannel()
    }
}
