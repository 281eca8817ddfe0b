/*
 * DisposableEffect result that clears the view model's selected mode device when the effect leaves
 * composition or restarts on a key change.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.DisposableEffectResult

internal class SelectedModeDeviceDisposer(
  private val viewModel: ModesEditViewModel
) : DisposableEffectResult {
  override fun dispose() {
    viewModel.setSelectedModeDevice(null)
  }
}
