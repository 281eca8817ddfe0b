/*
 * Each invoke returns a new, empty ModesDevice LiveData, so observers are notified only once a
 * device is set.
 */
package com.norrazo.ui.main.modes

import androidx.lifecycle.MutableLiveData

import com.norrazo.network.models.devices.ModesDevice

internal object ModesEditSelectedModeDeviceInitializer : () -> MutableLiveData<ModesDevice> {
    override fun invoke() =
        MutableLiveData<ModesDevice>()
}
