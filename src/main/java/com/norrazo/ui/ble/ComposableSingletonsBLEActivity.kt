/*
 * Holds fixed button labels as shared composable lambdas with a RowScope receiver, so each one is
 * built once and reused wherever a row-scoped button content slot asks for it.
 */
package com.norrazo.ui.ble

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsBLEActivity {
  internal val unpairLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Unpair")
      }

  internal val clearLogsLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Clear logs")
      }

  internal val requestPermissionLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Request Permission")
      }
}
