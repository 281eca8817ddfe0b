/*
 * Holds shared composable lambdas for loading states and for the retry, pair and unpair buttons.
 * Each is created once with the object. The lambdas with no receiver suit plain content slots, and
 * the RowScope lambdas suit button or row content.
 */
package com.norrazo.ui.main.devices

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.compose.composable.LoadingProgressText
import com.norrazo.ui.compose.composable.RowSpacerMedium

internal object `ComposableSingletons$DeviceSettingsChannelSettingsActivityKt` {
@Suppress("PropertyName", "FunctionName", "ClassName")
internal val loadingContent: @Composable() (() -> Unit) = {
      FullScreenLoading(stringResource(R.string.common_loading))
    }
internal val retryButtonContent: @Composable() (RowScope.() -> Unit) = {
      Text(stringResource(R.string.common_retry))
    }
/**
 * Places the icon, a medium spacer and then the label in the row. The icon has a null content
 * description, so the text is its only accessible label.
 */
internal val pairButtonContent: @Composable() (RowScope.() -> Unit) = {
      Icon(painterResource(R.drawable.ic_pair), null)
      RowSpacerMedium()
      Text(stringResource(R.string.common_pair))
    }
internal val unpairingContent: @Composable() (() -> Unit) = {
      LoadingProgressText(message = stringResource(R.string.pair_rs_dvr_channel_unpairing))
    }
/**
 * Only the text is tinted, with the alert_red color resolved for the current configuration.
 */
internal val unpairButtonContent: @Composable() (RowScope.() -> Unit) = {
      Text(stringResource(R.string.common_unpair), color = colorResource(R.color.alert_red))
    }
}
