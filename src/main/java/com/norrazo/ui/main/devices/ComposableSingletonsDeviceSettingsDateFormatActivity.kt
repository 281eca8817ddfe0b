/*
 * Holds an app bar with the date format change title and a save label as shared composable
 * lambdas. The app bar takes no receiver, while the label takes RowScope so it fits row content
 * slots.
 */
package com.norrazo.ui.main.devices

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.AppBar

internal object `ComposableSingletonsDeviceSettingsDateFormatActivityKt` {
@Suppress("PropertyName", "FunctionName", "ClassName")
internal val appBarContent: @Composable() (() -> Unit) = {
      AppBar(title = stringResource(R.string.date_format_change_title))
    }
internal val saveButtonContent: @Composable() (RowScope.() -> Unit) = {
      Text(stringResource(R.string.bt_save))
    }
}
