/*
 * Opens the face recognition settings screen and passes only the current device's id, possibly
 * null, under device_id_extra instead of the whole device.
 */
package com.norrazo.ui.main.devices

import android.content.Intent

@Suppress("RedundantModalityModifier")
final class FacialRecognitionNavigation(private val activity: DeviceSettingsActivity) :
  Function0<Unit> {
  override fun invoke() {
    val intent = Intent(activity, DeviceSettingsFaceRecognitionActivity::class.java)
    intent.putExtra("device_id_extra", activity.device?.deviceId)
    activity.startActivity(intent)
  }
}
