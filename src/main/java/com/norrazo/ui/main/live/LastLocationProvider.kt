/*
 * Each call wraps BLERepository's last location, read at that moment, in a new MutableLiveData.
 */
package com.norrazo.ui.main.live

import androidx.lifecycle.MutableLiveData

import com.norrazo.ui.ble.BLERepository

internal object LastLocationProvider : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData(BLERepository.getLastLocation())
    }
}
