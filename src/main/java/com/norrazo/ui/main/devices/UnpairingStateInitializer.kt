/*
 * Factory that returns a new MutableLiveData starting at UNSPECIFIED each time it is called.
 */
package com.norrazo.ui.main.devices

import androidx.lifecycle.MutableLiveData

// MARK: - UnpairingStateInitializer
internal object UnpairingStateInitializer: () -> MutableLiveData<WirelessCameraPairingState> {
    override fun invoke() = MutableLiveData(WirelessCameraPairingState.UNSPECIFIED)
}
