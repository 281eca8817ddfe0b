/*
 * Opens the camera settings screen for the activity's current device and passes that device as a
 * Parcelable extra.
 */
package com.norrazo.ui.main.devices

import android.content.Intent
import android.os.Parcelable

@Suppress("RedundantModalityModifier")
final class CameraSettingsNavigation(private val activity: DeviceSettingsActivity) :
  Function0<Unit> {
  override fun invoke() {
    val intent = Intent(activity, CameraSettingsActivity::class.java)
    // The safe cast puts null in the extra when the device is absent or not Parcelable.
    intent.putExtra("device_extra", activity.device as? Parcelable)
    activity.startActivity(intent)
  }
}
