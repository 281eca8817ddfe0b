/*
 * Row content for a schedule mode menu item, showing the localized string that the mode's resource
 * id points to.
 */
package com.norrazo.ui.main.devices.maintenance

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class ScheduleModeItemText(
  private val mode: MaintenanceViewModel.ScheduleMode
) : @Composable (RowScope) -> Unit {
  @Composable
  override fun invoke(scope: RowScope) = Text(stringResource(mode.resource))
}
