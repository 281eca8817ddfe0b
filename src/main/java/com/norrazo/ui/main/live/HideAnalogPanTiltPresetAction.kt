/*
 * Callback that asks the view model to hide the analog pan-tilt preset UI.
 */
package com.norrazo.ui.main.live

internal class HideAnalogPanTiltPresetAction(
    private val viewModel: LiveViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.hideAnalogPanTiltPresetUI()
    }
}
