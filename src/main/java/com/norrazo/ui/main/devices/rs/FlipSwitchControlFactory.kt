package com.norrazo.ui.main.devices.rs

import androidx.lifecycle.MutableLiveData
import com.norrazo.ui.compose.composable.SwitchControl

/**
 * Creates a new, empty MutableLiveData for a SwitchControl on each call; it has no value until one
 * is assigned.
 */
internal object FlipSwitchControlFactory : () -> MutableLiveData<SwitchControl> {
    override fun invoke(): MutableLiveData<SwitchControl> {
        return MutableLiveData<SwitchControl>()
    }
}
