/*
 * Asks the view model to refresh schedules when tapped.
 */
package com.norrazo.ui.main.modes

class RefreshSchedulesClick(
    private val modesViewModel: ModesViewModel
) : () -> Unit {
    override fun invoke() = modesViewModel.refreshSchedules()
}
