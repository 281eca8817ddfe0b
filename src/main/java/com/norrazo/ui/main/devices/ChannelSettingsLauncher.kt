/*
 * Launches the channel settings screen through the activity's finishActivityContract, so the
 * result goes to that contract's callback; the current device travels as device_extra.
 */
package com.norrazo.ui.main.devices

import android.content.Context
import android.content.Intent
import android.os.Parcelable

@Suppress("RedundantModalityModifier")
final class ChannelSettingsLauncher(
  private val activity: DeviceSettingsActivity,
  private val context: Context
) : Function0<Unit> {
  override operator fun invoke() {
    // Here the cast is as Parcelable? rather than a safe cast, so a non-null device that is not
    // Parcelable throws ClassCastException.
    activity.finishActivityContract.launch(
      Intent(context, DeviceSettingsChannelSettingsActivity::class.java)
        .putExtra("device_extra", activity.device as Parcelable?))
  }
}
