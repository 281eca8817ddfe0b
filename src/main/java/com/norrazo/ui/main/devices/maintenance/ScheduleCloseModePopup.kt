/*
 * Handler that closes the schedule mode popup by writing false to the given expanded state.
 */
package com.norrazo.ui.main.devices.maintenance

import androidx.compose.runtime.MutableState

internal class ScheduleCloseModePopup(
  private val modePopupExpanded: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    modePopupExpanded.value = false
  }
}
