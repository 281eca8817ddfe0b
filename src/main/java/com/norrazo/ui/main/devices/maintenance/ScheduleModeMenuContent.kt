/*
 * Fills the schedule mode dropdown with one item per ScheduleMode entry, in declaration order;
 * clicking an item sets that mode and then closes the popup.
 */
package com.norrazo.ui.main.devices.maintenance

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.norrazo.ui.main.devices.maintenance.MaintenanceViewModel.Action

internal class ScheduleModeMenuContent(
  private val onAction: (Action) -> Unit,
  private val modePopupExpanded: MutableState<Boolean>,
  @Suppress("unused") private val dirty: Int
) : @Composable (ColumnScope) -> Unit {
  @Composable
  override fun invoke(scope: ColumnScope) {
    val onAction = onAction
    val modePopupExpanded = modePopupExpanded
    for (mode in MaintenanceViewModel.ScheduleMode.entries) {
      // Keyed on onAction, mode and the expanded state, so each item keeps the same handler
      // instance across recompositions until one of those changes.
      val dropdownMenuItemOnClick = remember(onAction, mode, modePopupExpanded) {
        ScheduleModeItemClick(onAction, mode, modePopupExpanded)
      }
      DropdownMenuItem(onClick = dropdownMenuItemOnClick, content = ScheduleModeItemText(mode))
    }
  }
}
