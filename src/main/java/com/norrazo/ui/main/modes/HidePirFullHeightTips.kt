/*
 * Dismiss callback that turns off the PIR full-height tip in the home, away and night view models,
 * clearing the flag for all three modes together.
 */
package com.norrazo.ui.main.modes

class HidePirFullHeightTips(
    private val homeViewModel: ModesEditViewModel,
    private val awayViewModel: ModesEditViewModel,
    private val nightViewModel: ModesEditViewModel
) : () -> Unit {

    override fun invoke() {
        homeViewModel.showPirFullHeightTip(false)
        awayViewModel.showPirFullHeightTip(false)
        nightViewModel.showPirFullHeightTip(false)
    }
}
