/*
 * Renders the battery saver switch row on the device settings screen. It shows the current value
 * from a Compose State and sends each toggle through a BatterySaverToggleListener bound to the
 * same activity.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.ui.compose.composable.SwitchSetting

@Suppress("RedundantModalityModifier")
final class BatterySaverSettingContent(
  private val activity: DeviceSettingsActivity,
  private val batterySaver: State<Int?>
) {
  @Composable operator fun invoke() {
    SwitchSetting(
      supported = CapabilityRepository.hasBatterySaver(activity.device?.type),
      switchControl = activity.viewModel.batterySaver,
      title = "Battery Saver",
      value = batterySaver.value,
      hint = stringResource(R.string.battery_optimization_hint),
      onCheckedChanged = BatterySaverToggleListener(activity)
    )
  }
}
