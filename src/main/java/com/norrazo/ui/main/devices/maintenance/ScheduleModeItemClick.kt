/*
 * Click handler for one schedule mode menu item: it first sends SetScheduleMode with its mode
 * through onAction, then closes the popup by writing false to the expanded state.
 */
package com.norrazo.ui.main.devices.maintenance

import androidx.compose.runtime.MutableState
import com.norrazo.ui.main.devices.maintenance.MaintenanceViewModel.Action

internal class ScheduleModeItemClick(
  private val onAction: (Action) -> Unit,
  private val mode: MaintenanceViewModel.ScheduleMode,
  private val modePopupExpanded: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    onAction(Action.SetScheduleMode(mode))
    modePopupExpanded.value = false
  }
}
