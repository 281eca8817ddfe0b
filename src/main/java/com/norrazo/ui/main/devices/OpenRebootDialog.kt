/*
 * Puts the reboot title, warning and a RebootAction into the shared dialog state.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState
import com.norrazo.R

class OpenRebootDialog(private val openDialog: MutableState<Triple<String, String, () -> Unit>?>,
                         private val activity: SystemSettingsActivity): () -> Unit {
    /**
     * Strings are read at click time, so they follow the current configuration.
     */
    override fun invoke() {
        val rebootTitle = activity.getString(R.string.devices_actions_title_reboot)
        val rebootWarning = activity.getString(R.string.action_reboot_warning)
        val action = RebootAction(activity, openDialog)
        openDialog.value = Triple(rebootTitle, rebootWarning, action);
    }
}
