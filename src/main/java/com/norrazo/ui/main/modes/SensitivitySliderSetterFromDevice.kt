/*
 * Slider-release handler that rounds the slider position and stores it directly as the detection
 * device's sensitivity, without any step lookup. It then rechecks alarm video validity under the
 * current subscription and notifies the view model.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.norrazo.network.models.devices.ModesDetection
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.utilities.SubscriptionType

import kotlin.math.roundToInt

internal class ApplySensitivityRounded(
  private val modesDetection: ModesDetection,
  private val sensitivity: MutableState<Float>,
  private val viewModel: ModesEditViewModel,
  private val modeDevice: ModesDevice,
  private val currentActiveSubscription: State<SubscriptionType>
) : () -> Unit {
  override fun invoke() {
    // roundToInt rounds halves up, so 2.5 gives 3 and 2.4 gives 2. A null device skips this write.
    modesDetection.device?.sensitivity = sensitivity.value.roundToInt()
    viewModel.checkProfmonAlarmVideoValidity(modeDevice, currentActiveSubscription.value)
    viewModel.notifyDatasetChanged()
  }
}
