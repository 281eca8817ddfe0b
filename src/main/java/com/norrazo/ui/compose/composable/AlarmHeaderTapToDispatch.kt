/*
 * Tap handler that forwards every call to the view model's tap-to-dispatch view.
 */
package com.norrazo.ui.compose.composable

import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

internal class AlarmHeaderTapToDispatch(
        private val alarmViewModel: AlarmViewModel
) : () -> Unit {

    override fun invoke() {
        alarmViewModel.showTapToDispatchView()
    }

}
