/*
 * Selection handler for one night-vision option. It passes the option to the view model first,
 * then clears the shared flag so the dropdown closes.
 */
package com.norrazo.ui.main.devices.rs

import androidx.compose.runtime.MutableState

class ColorNightVisionOptionSelected(
    private val model: DeviceSettingsDVRDisplayViewModel,
    private val option: DeviceSettingsDVRDisplayViewModel.ColorNightVisionOption,
    private val showDropDown: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        model.setNightVisionMode(option)
        showDropDown.value = false
    }
}
