/*
 * Click handler that writes the chosen detection status's index to the device, collapses the
 * dropdown and then signals the view model.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState

import com.norrazo.network.models.devices.ModesDetection

internal class ApplyDetectionStatus(
  private val modesDetection: ModesDetection,
  private val viewModel: ModesEditViewModel,
  private val detectionMode: MutableState<DetectionStatus?>,
  private val expanded: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    // With a null device the whole assignment, including the !! on detectionMode, is skipped;
    // otherwise a null detectionMode throws here.
    modesDetection.device?.detectionStatus = detectionMode.value!!.index
    expanded.value = false
    viewModel.notifyDatasetChanged()
  }
}
