/*
 * Creates a new MutableLiveData of Long that starts at 0 on every call.
 */
package com.norrazo.ui.main.devices.rs

import androidx.lifecycle.MutableLiveData

internal object ImageRefreshFactory : () -> MutableLiveData<Long> {
    override fun invoke(): MutableLiveData<Long> {
        return MutableLiveData<Long>(0)
    }
}
