/*
 * Step-picker callback that stores the selected step's value as the pet device's sensitivity and
 * then asks the view model to refresh.
 */
package com.norrazo.ui.main.modes

import com.norrazo.network.models.devices.Mode
import com.norrazo.ui.compose.composable.StepData

internal class ApplyPetSensitivity(
  private val deviceSettings: Mode,
  private val viewModel: ModesEditViewModel
) : (StepData) -> Unit {
  override fun invoke(it: StepData) {
    deviceSettings.pet?.device?.sensitivity = it.value
    viewModel.notifyDatasetChanged()
  }
}
