/*
 * Launches detection settings through the activity's finishActivityContract, passing the current
 * device as device_extra, or null when it is missing or not Parcelable.
 */
package com.norrazo.ui.main.devices

import android.content.Intent
import android.os.Parcelable

@Suppress("RedundantModalityModifier")
final class DetectionSettingsLauncher(private val activity: DeviceSettingsActivity) : Function0<Unit> {
  override operator fun invoke() {
    activity.finishActivityContract.launch(
      Intent(activity, DetectionSettingsActivity::class.java)
        .putExtra("device_extra", activity.device as? Parcelable))
  }
}
