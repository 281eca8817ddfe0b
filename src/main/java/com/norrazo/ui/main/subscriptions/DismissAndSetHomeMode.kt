/*
 * A callback that dismisses the alarm control view through the view model, then switches the mode
 * to HOME through the ModesRepository object.
 */
package com.norrazo.ui.main.subscriptions

import com.norrazo.repositories.Mode
import com.norrazo.repositories.ModesRepository
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

class DismissAndSetHomeMode(
    private val alarmViewModel: AlarmViewModel,
) : () -> Unit {
    override fun invoke() {
        alarmViewModel.dismissAlarmControlView()
        ModesRepository.changeMode(Mode.HOME)
    }
}
