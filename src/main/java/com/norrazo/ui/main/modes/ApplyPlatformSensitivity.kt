/*
 * Step-picker callback that sets the platform device's sensitivity to the chosen step's value and
 * then asks the view model to refresh.
 */
package com.norrazo.ui.main.modes

import com.norrazo.network.models.devices.ModesGeneralPlatform
import com.norrazo.ui.compose.composable.StepData

internal class ApplyPlatformSensitivity(
  private val person: ModesGeneralPlatform,
  private val viewModel: ModesEditViewModel
) : (StepData) -> Unit {
  override fun invoke(selectedStep: StepData) {
    // A null device skips only this write; the refresh still runs.
    person.device?.sensitivity = selectedStep.value
    viewModel.notifyDatasetChanged()
  }
}
