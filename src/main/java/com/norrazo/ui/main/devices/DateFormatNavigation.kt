/*
 * Starts the date format settings screen for the current device and passes the device as a
 * Parcelable extra under device_extra.
 */
package com.norrazo.ui.main.devices

import android.content.Context
import android.content.Intent
import android.os.Parcelable

@Suppress("RedundantModalityModifier")
final class DateFormatNavigation(
  private val activity: DeviceSettingsActivity,
  private val context: Context
) : Function0<Unit> {
  /**
   * This uses plain startActivity rather than finishActivityContract, so no result is delivered
   * back through that contract.
   */
  override operator fun invoke() {
    activity.startActivity(
      Intent(context, DeviceSettingsDateFormatActivity::class.java)
        .putExtra("device_extra", activity.device as? Parcelable))
  }
}
