/*
 * A no-argument callback. Each invocation makes one hideTapToDispatchView call on the held view
 * model, and the class keeps no state.
 */
package com.norrazo.ui.main.live

import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

/**
 * Close text click that asks the view model to hide the tap-to-dispatch view.
 */
internal class HideTapToDispatchViewTextClick(val alarmViewModel: AlarmViewModel): () -> Unit {
    override fun invoke() {
        alarmViewModel.hideTapToDispatchView()
    }

}
