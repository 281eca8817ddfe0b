/*
 * Opens the motion mask detection screen with startActivity and identifies the device by its id
 * under device_id_extra; the id is null when no device is set.
 */
package com.norrazo.ui.main.devices

import android.content.Context
import android.content.Intent

@Suppress("RedundantModalityModifier")
final class MotionMaskDetectionNavigation(
  private val context: Context,
  private val activity: DeviceSettingsActivity
) : Function0<Unit> {
  override operator fun invoke() {
    activity.startActivity(
      Intent(context, DeviceSettingsMotionMaskDetectionActivity::class.java)
        .putExtra("device_id_extra", activity.device?.deviceId))
  }
}
