/*
 * Handles the disconnection alert switch by storing the choice in MainRepository as 1 or 0 and
 * also passing the boolean to the application.
 */
package com.norrazo.ui.main.devices

import com.norrazo.NorraZoApplication
import com.norrazo.ui.main.MainRepository

@Suppress("RedundantModalityModifier")
final class DisconnectionAlertToggle(
  private val deviceId: String?,
  private val activity: DeviceSettingsActivity
) : Function1<Boolean, Unit> {
  override fun invoke(it: Boolean) {
    MainRepository.setBLEDisconnectionAlert(deviceId, when (it) { true -> 1; false -> 0 })
    // This call uses the activity's current device id, not the deviceId given to the constructor,
    // so the two ids can differ.
    NorraZoApplication.setDisconnectionAlert(activity.device?.deviceId, it)
  }
}
