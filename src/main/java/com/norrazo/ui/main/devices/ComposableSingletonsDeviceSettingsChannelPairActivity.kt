package com.norrazo.ui.main.devices

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R

/**
 * Holds composable lambdas that capture no state, so each is built once and the same instance is
 * passed on every recomposition.
 */
internal object `ComposableSingletons$DeviceSettingsChannelPairActivityKt` {
@Suppress("PropertyName", "FunctionName", "ClassName")
internal val `lambda-1`: @Composable() (AnimatedVisibilityScope.() -> Unit) = {
      ScanScreen()
    }
internal val `lambda-2`: @Composable() (RowScope.() -> Unit) = {
      Text(stringResource(R.string.common_retry))
    }
/**
 * The AnimatedVisibilityScope receiver means this is content for an animated visibility block,
 * shown while pairing loads.
 */
internal val `lambda-3`: @Composable() (AnimatedVisibilityScope.() -> Unit) = {
      PairScreenLoading()
    }
/**
 * The RowScope receivers mark these as row or button contents; each shows a fixed screen and takes
 * no arguments.
 */
internal val `lambda-4`: @Composable() (RowScope.() -> Unit) = {
      PairScreenRetryError()
    }
internal val `lambda-5`: @Composable() (RowScope.() -> Unit) = {
      PairScreenIncompatibleChannel()
    }
internal val `lambda-6`: @Composable() (RowScope.() -> Unit) = {
      PairScreenNoChannel()
    }
internal val `lambda-7`: @Composable() (RowScope.() -> Unit) = {
      PairScreenPairedChannel()
    }
}
