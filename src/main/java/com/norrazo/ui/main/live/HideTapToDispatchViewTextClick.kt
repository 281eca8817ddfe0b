package com.norrazo.ui.main.live

import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

/**
 * Click action that asks the view model to hide the tap-to-dispatch view.
 */
internal class HideTapToDispatchViewB(val alarmViewModel: AlarmViewModel): () -> Unit {
    override fun invoke() {
        alarmViewModel.hideTapToDispatchView()
    }

}
