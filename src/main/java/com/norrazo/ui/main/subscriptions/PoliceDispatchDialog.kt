/*
 * A callback that shows a confirmation dialog before dispatching police. Cancel has no listener,
 * so it only closes the dialog, while the dispatch button calls postAlarm with
 * DispatchMethod.POLICE.
 */
package com.norrazo.ui.main.subscriptions

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.focus.FocusManager
import com.norrazo.R
import com.norrazo.ui.main.live.DispatchMethod
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

class PoliceDispatchDialog(
    private val context: Context,
    private val alarmViewModel: AlarmViewModel,
    private val focusManager: FocusManager
) : () -> Unit {
    override fun invoke() {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        builder.setTitle(R.string.common_are_you_sure)
        builder.setMessage(context.getString(R.string.alarmactive_dispatch_police_message))
        builder.setNegativeButton(R.string.common_cancel, null)
        builder.setPositiveButton(context.getString(R.string.alarmactive_dispatch)) { _, _ ->
            alarmViewModel.postAlarm(DispatchMethod.POLICE, false) {
                focusManager.clearFocus()
                alarmViewModel.dismissAlarmControlView()
            }
        }
        builder.show()
    }
}
