package com.norrazo.ui.main.profile.swannshield

import androidx.compose.runtime.MutableState

/**
 * Shows or hides the delivery instructions text field.
 */
internal class ToggleDeliveryInstructions(
    private val showDeliveryInstructionsTextField: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Each call flips the current value, so two quick calls leave the field as it was.
        showDeliveryInstructionsTextField.value = !showDeliveryInstructionsTextField.value
    }
}
