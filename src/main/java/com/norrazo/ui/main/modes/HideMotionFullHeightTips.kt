/*
 * Dismiss callback that turns off the motion full-height tip in the home, away and night view
 * models, so the flag is cleared for all three modes at once.
 */
package com.norrazo.ui.main.modes

class HideMotionFullHeightTips(
    private val homeViewModel: ModesEditViewModel,
    private val awayViewModel: ModesEditViewModel,
    private val nightViewModel: ModesEditViewModel
) : () -> Unit {

    override fun invoke() {
        homeViewModel.showMotionFullHeightTip(false)
        awayViewModel.showMotionFullHeightTip(false)
        nightViewModel.showMotionFullHeightTip(false)
    }
}
