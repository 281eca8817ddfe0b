/*
 * Dropdown dismiss callback that sets the shared flag to false so the night-vision menu hides.
 */
package com.norrazo.ui.main.devices.rs

import androidx.compose.runtime.MutableState

class ColorNightVisionCloseDropDown (private val showDropDown: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        showDropDown.value = false
    }
}
