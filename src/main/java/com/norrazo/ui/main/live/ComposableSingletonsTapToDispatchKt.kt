/*
 * Holds two fixed Text labels with RowScope receivers, for Row-scoped slots such as button
 * content.
 */
package com.norrazo.ui.main.live

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R

object ComposableSingletonsTapToDispatchKt {
  /**
   * Literal text, not a string resource.
   */
  internal val openPermissionSettingsLabel: @Composable RowScope.() -> Unit = {
      Text("Open Permission Settings")
  }
  /**
   * Resolved from resources for the current locale.
   */
  internal val cancelLabel: @Composable RowScope.() -> Unit = {
      Text(stringResource(R.string.common_cancel))
  }
}
