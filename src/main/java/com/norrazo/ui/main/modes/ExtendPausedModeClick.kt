/*
 * Forwards the picked number of hours unchanged to the view model to extend paused mode.
 */
package com.norrazo.ui.main.modes

class ExtendPausedModeClick(private val viewModel: ModesViewModel) : (Int) -> Unit {
    override fun invoke(hours: Int) = viewModel.extendPausedMode(hours)
}
