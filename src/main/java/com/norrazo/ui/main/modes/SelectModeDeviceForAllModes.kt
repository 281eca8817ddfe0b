/*
 * Selection callback that applies one chosen device to the home, night and away view models in
 * turn, so the same device is selected in all three modes.
 */
package com.norrazo.ui.main.modes

import com.norrazo.network.models.devices.ModesDevice

class SelectModeDeviceForAllModes(
    private val homeViewModel: ModesEditViewModel,
    private val nightViewModel: ModesEditViewModel,
    private val awayViewModel: ModesEditViewModel
) : (ModesDevice) -> Unit {

    override fun invoke(device: ModesDevice) {
        homeViewModel.setSelectedModeDevice(device)
        nightViewModel.setSelectedModeDevice(device)
        awayViewModel.setSelectedModeDevice(device)
    }
}
