/*
 * Asks the view model to raise the pause timer optimistically when tapped.
 */
package com.norrazo.ui.main.modes

class OptimisticPauseTimerClick(private val viewModel: ModesViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.optimisticallyIncrementPauseModeTimer()
    }
}
