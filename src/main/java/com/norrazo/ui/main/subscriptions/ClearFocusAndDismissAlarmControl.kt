/*
 * A callback that clears focus from the focused UI element, then asks the alarm view model to
 * dismiss the alarm control view.
 */
package com.norrazo.ui.main.subscriptions

import androidx.compose.ui.focus.FocusManager
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

class ClearFocusAndDismissAlarmControl(
    private val focusManager: FocusManager,
    private val alarmViewModel: AlarmViewModel
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        alarmViewModel.dismissAlarmControlView()
    }
}
