/*
 * Creates a new LiveData for a nullable switch control on each call, initially holding no value.
 */
package com.norrazo.ui.main.devices.rs

import androidx.lifecycle.MutableLiveData

import com.norrazo.ui.compose.composable.SwitchControl

private object ShowNameSwitchControlLiveData : () -> MutableLiveData<SwitchControl?> {
    override fun invoke() = MutableLiveData<SwitchControl?>()
}
