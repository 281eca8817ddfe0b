package com.norrazo.ui.compose.composable

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/* Flips the checked state on tap while enabled and reports the new value */
private class TextCheckboxToggle(
    private val enabled: Boolean,
    private val isChecked: MutableState<Boolean>,
    private val onCheckedChange: (Boolean) -> Unit,
) : (Offset) -> Unit {
    /**
     * The tap position is ignored, so a tap anywhere in the bound area toggles the state.
     */
    override fun invoke(_offset: Offset): Unit {
        if (enabled) {
            // The state is flipped before the callback runs, so the callback receives the new
            // value.
            isChecked.value = !isChecked.value
            onCheckedChange(isChecked.value)
        }
    }
}
