/*
 * Click handler for one dropdown row that stores its status in detectionMode, writes the status
 * index to the device, collapses the menu and notifies the view model.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState

import com.norrazo.network.models.devices.ModesDetection

internal class SelectDetectionStatus(
  private val status: DetectionStatus,
  private val modesDetection: ModesDetection,
  private val viewModel: ModesEditViewModel,
  private val detectionMode: MutableState<DetectionStatus?>,
  private val expanded: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    detectionMode.value = status
    // detectionMode was set just above, so the !! cannot fail here. A null device skips only this
    // write.
    modesDetection.device?.detectionStatus = detectionMode.value!!.index
    expanded.value = false
    viewModel.notifyDatasetChanged()
  }
}
