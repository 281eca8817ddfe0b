/*
 * Handler that opens the schedule mode popup by writing true to the given expanded state.
 */
package com.norrazo.ui.main.devices.maintenance

import androidx.compose.runtime.MutableState

internal class ScheduleOpenModePopup(
  private val modePopupExpanded: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    modePopupExpanded.value = true
  }
}
