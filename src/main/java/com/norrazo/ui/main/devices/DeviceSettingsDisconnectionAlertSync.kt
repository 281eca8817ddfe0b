/*
 * Copies the disconnection alert value from Compose state into the view model's switch control and
 * leaves the control unchanged while the state is null.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.State

fun DeviceSettingsActivity.sync(disconnectionAlertDelegate: State<Int?>) {
  val disconnectionAlert = disconnectionAlertDelegate.value
  if (disconnectionAlert != null) viewModel.bleDisconnectionAlertSwitchControl.set(disconnectionAlert)
}
