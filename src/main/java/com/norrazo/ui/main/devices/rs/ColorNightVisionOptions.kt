/*
 * Builds the night-vision dropdown's menu items from the option list state, one item per option.
 * Each item is wired to a selection handler and a text label, and they share one view model and
 * one open flag.
 */
package com.norrazo.ui.main.devices.rs

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class ColorNightVisionOptions (
    private val options: State<List<DeviceSettingsDVRDisplayViewModel.ColorNightVisionOption>?>,
    private val model: DeviceSettingsDVRDisplayViewModel,
    private val showDropDown: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // A null list renders no items, leaving the menu empty.
        options.value?.forEach {
            DropdownMenuItem(
                onClick = ColorNightVisionOptionSelected(model, it, showDropDown),
                content = { ColorNightVisionOptionLabel(it)() }
            )
        }
    }
}
