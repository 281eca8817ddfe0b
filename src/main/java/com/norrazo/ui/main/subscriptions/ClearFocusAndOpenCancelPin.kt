/*
 * A callback that clears UI focus, then asks the alarm view model to open the cancel-alarm PIN
 * dialog.
 */
package com.norrazo.ui.main.subscriptions

import androidx.compose.ui.focus.FocusManager
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

class ClearFocusAndOpenCancelPin(
    private val focusManager: FocusManager,
    private val alarmViewModel: AlarmViewModel
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        alarmViewModel.openCancelAlarmPinDialog()
    }
}
