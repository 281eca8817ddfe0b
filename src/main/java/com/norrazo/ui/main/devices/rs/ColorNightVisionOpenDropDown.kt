/*
 * Sets the shared flag to true so the night-vision dropdown menu opens.
 */
package com.norrazo.ui.main.devices.rs

import androidx.compose.runtime.MutableState

class ColorNightVisionOpenDropDown (private val showDropDown: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        showDropDown.value = true
    }
}
