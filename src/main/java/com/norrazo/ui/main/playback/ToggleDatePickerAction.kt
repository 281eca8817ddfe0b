package com.norrazo.ui.main.playback

import androidx.compose.runtime.MutableState

/**
 * [showDatePicker] "onClick" action of the screen title "icon"
 *
 * @param [showDatePicker] To display the DatePicker in either an expanded
 * or a collapsed state
 */
class ToggleDatePickerAction(private val showDatePicker: MutableState<Boolean>?) : () -> Unit{
    /**
     * A null state makes this a no-op, so the picker cannot be toggled.
     */
    override fun invoke() {
        if (showDatePicker != null) {
            // Flips the current value, so repeated clicks alternate between expanded and
            // collapsed.
            showDatePicker.value = !showDatePicker.value
        }
    }
}
