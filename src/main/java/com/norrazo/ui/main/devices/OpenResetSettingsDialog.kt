/*
 * Puts the reset-settings title, warning and a ResetSettingsAction into the shared dialog state
 * for confirmation.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState
import com.norrazo.R

class OpenResetSettingsDialog(private val openDialog: MutableState<Triple<String, String, () -> Unit>?>,
                       private val activity: SystemSettingsActivity): () -> Unit {
    override fun invoke() {
        val resetTitle = activity.getString(R.string.devices_actions_title_reset_settings)
        val resetWarning = activity.getString(R.string.action_reset_settings_warning)
        val action = ResetSettingsAction(activity, openDialog)
        // The Triple order is title, message, then action, matching how the other openers fill the
        // state.
        openDialog.value = Triple(resetTitle, resetWarning, action);
    }
}
