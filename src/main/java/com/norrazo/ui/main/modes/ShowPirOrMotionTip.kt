/*
 * Click handler that shows one full-height tip, PIR when showPirTip is true and motion otherwise,
 * hiding the other tip first.
 */
package com.norrazo.ui.main.modes

internal class ShowPirOrMotionTip(
  private val showPirTip: Boolean,
  private val viewModel: ModesEditViewModel
) : () -> Unit {
  override fun invoke() {
    if (showPirTip) {
      viewModel.showMotionFullHeightTip(false)
      viewModel.showPirFullHeightTip(true)
    } else {
      viewModel.showPirFullHeightTip(false)
      viewModel.showMotionFullHeightTip(true)
    }
  }
}
