/*
 * Creates a new boolean LiveData on each call, starting at false.
 */
package com.norrazo.ui.main.devices.rs

import androidx.lifecycle.MutableLiveData

private object ShowImageAdjustmentLiveData : () -> MutableLiveData<Boolean> {
    override fun invoke() = MutableLiveData(false)
}
