/*
 * Launches the recorder alarm screen through finishActivityContract, so its result comes back to
 * the activity, and passes the device id, possibly null, under device_id_extra.
 */
package com.norrazo.ui.main.devices

import android.content.Context
import android.content.Intent

@Suppress("RedundantModalityModifier")
final class RecorderAlarmNavigation(
  private val activity: DeviceSettingsActivity,
  private val context: Context
) : Function0<Unit> {
  override operator fun invoke() {
    activity.finishActivityContract.launch(
      Intent(context, DeviceSettingsRecorderAlarmActivity::class.java)
        .putExtra("device_id_extra", activity.device?.deviceId))
  }
}
