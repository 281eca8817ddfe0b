/*
 * Factory that creates a new, empty mutable map from channel number to unpairing-state LiveData
 * each time it is called.
 */
package com.norrazo.ui.main.devices

import androidx.lifecycle.MutableLiveData

// MARK: - UnpairingStateMapInitializer
internal object UnpairingStateMapInitializer: () -> Map<Int, MutableLiveData<WirelessCameraPairingState>> {
    override fun invoke() = mutableMapOf<Int, MutableLiveData<WirelessCameraPairingState>>()
}
