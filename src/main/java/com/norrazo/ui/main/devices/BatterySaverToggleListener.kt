/*
 * Forwards a battery saver switch change to the view model, together with the current device's id,
 * which may be null.
 */
package com.norrazo.ui.main.devices

@Suppress("RedundantModalityModifier")
final class BatterySaverToggleListener(private val activity: DeviceSettingsActivity) :
  Function1<Boolean, Unit> {
  override fun invoke(it: Boolean) {
    activity.viewModel.setBatteryOptimization(activity.device?.deviceId, it)
  }
}
