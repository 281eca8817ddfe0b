/*
 * Switches to paused mode for the picked duration in total minutes; for example, 1 hour 30 minutes
 * gives 90.
 */
package com.norrazo.ui.main.modes

import com.norrazo.repositories.Mode

class PausedModeDurationPicked(private val modesViewModel: ModesViewModel) : (Int, Int) -> Unit {
    override fun invoke(hours: Int, minutes: Int) {
        modesViewModel.changeMode(Mode.PAUSED, hours * 60 + minutes)
    }
}
