/*
 * Builds one dropdown row per supported detection status. Each row pairs a DetectionStatusTitle
 * label with a SelectDetectionStatus click handler, and that handler shares this instance's
 * detection, view model and state holders. A click therefore records the status, writes its index
 * to the device, collapses the menu through expanded and notifies the view model.
 */
package com.norrazo.ui.main.modes

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.norrazo.network.models.devices.ModesDetection

// Content of the detection mode dropdown; the menu's ColumnScope is passed as the argument.
internal class DetectionStatusMenuItems(
  private val channelSupportedDetectionStatuses: List<DetectionStatus>,
  private val modesDetection: ModesDetection,
  private val viewModel: ModesEditViewModel,
  private val detectionMode: MutableState<DetectionStatus?>,
  private val expanded: MutableState<Boolean>
) : @Composable() (ColumnScope) -> Unit {
  @Composable
  override fun invoke(columnScope: ColumnScope) {
    // Rows follow the list's order, and duplicate statuses give duplicate rows. An empty list
    // renders a menu with no items.
    channelSupportedDetectionStatuses.forEach { status ->
      DropdownMenuItem(
          text = DetectionStatusTitle(status),
          onClick = SelectDetectionStatus(status, modesDetection, viewModel, detectionMode, expanded)
      )
    }
  }
}
