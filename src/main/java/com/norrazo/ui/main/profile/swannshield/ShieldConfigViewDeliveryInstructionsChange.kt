/*
 * Text-change handler that forwards delivery instructions to the view model: an 80-character edit
 * is passed on, an 81-character one is dropped.
 */
package com.norrazo.ui.main.profile.swannshield

internal class ShieldConfigViewDeliveryInstructionsChange(private val activity: ShieldActivity) :
    (String) -> Unit {
    override fun invoke(instructions: String) {
        // Input longer than 80 characters is ignored
        if (instructions.length <= 80) {
            activity.viewModel.setDeliveryInstructions(instructions)
        }
    }
}
