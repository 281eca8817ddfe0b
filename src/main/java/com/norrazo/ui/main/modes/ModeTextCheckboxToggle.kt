/*
 * Tap handler that ignores the tap offset, flips the checked state and reports the new value, so
 * true becomes false and false becomes true.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class ModeTextCheckboxToggle(
    val isChecked: MutableState<Boolean>,
    val onCheckedChange: (Boolean) -> Unit
) : (Offset) -> Unit {

    override operator fun invoke(offset: Offset) {
        isChecked.value = isChecked.value.not()
        onCheckedChange(isChecked.value)
    }
}
