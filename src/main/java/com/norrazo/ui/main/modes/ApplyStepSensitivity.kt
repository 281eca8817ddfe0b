/*
 * Step-picker callback that sets the detection device's sensitivity to the chosen step's value. It
 * then reruns the view model's alarm video validity check for the mode device under the current
 * subscription and notifies the view model.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.State

import com.norrazo.network.models.devices.ModesDetection
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.ui.compose.composable.StepData
import com.norrazo.utilities.SubscriptionType

internal class ApplyStepSensitivity(
  private val modesDetection: ModesDetection,
  private val viewModel: ModesEditViewModel,
  private val modeDevice: ModesDevice,
  private val currentActiveSubscription: State<SubscriptionType>
) : (StepData) -> Unit {
  override fun invoke(selectedStep: StepData) {
    // A null device skips only this write; the check and notification still run.
    modesDetection.device?.sensitivity = selectedStep.value
    viewModel.checkProfmonAlarmVideoValidity(modeDevice, currentActiveSubscription.value)
    viewModel.notifyDatasetChanged()
  }
}
