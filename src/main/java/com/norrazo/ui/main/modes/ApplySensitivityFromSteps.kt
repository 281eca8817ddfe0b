/*
 * Slider-release handler that turns the slider's float position into an index into steps and
 * stores that step's value as the detection device's sensitivity. It then rechecks alarm video
 * validity for the mode device under the current subscription before notifying the view model.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.norrazo.network.models.devices.ModesDetection
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.ui.compose.composable.StepData
import com.norrazo.utilities.SubscriptionType

import kotlin.math.roundToInt

internal class ApplySensitivityFromSteps(
  private val modesDetection: ModesDetection,
  private val steps: List<StepData>,
  private val sensitivity: MutableState<Float>,
  private val viewModel: ModesEditViewModel,
  private val modeDevice: ModesDevice,
  private val currentActiveSubscription: State<SubscriptionType>
) : () -> Unit {
  override fun invoke() {
    // The position rounds to an index: 1.6 gives steps[2].value. A position outside 0 until
    // steps.size throws, and a null device skips the lookup entirely.
    modesDetection.device?.sensitivity = steps[sensitivity.value.roundToInt()].value
    viewModel.checkProfmonAlarmVideoValidity(modeDevice, currentActiveSubscription.value)
    viewModel.notifyDatasetChanged()
  }
}
