/*
 * Creates a new MutableLiveData of Boolean with no initial value on every call.
 */
package com.norrazo.ui.main.devices.rs

import androidx.lifecycle.MutableLiveData

internal object ColorNightVisionModeFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }
}
