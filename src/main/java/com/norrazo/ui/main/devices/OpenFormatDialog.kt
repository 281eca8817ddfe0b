/*
 * Stores the format title, warning and a FormatDeviceAction in the shared dialog state; Compose
 * readers of that state see the change.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState
import com.norrazo.R

class OpenFormatDialog(private val openDialog: MutableState<Triple<String, String, () -> Unit>?>,
                       private val activity: SystemSettingsActivity): () -> Unit {
    override fun invoke() {
        val formatTitle = activity.getString(R.string.devices_actions_title_format)
        val formatWarning = activity.getString(R.string.action_format_warning)
        // The action keeps the same state object and passes it on to callAPI.
        val action = FormatDeviceAction(activity, openDialog)
        openDialog.value = Triple(formatTitle, formatWarning, action);
    }
}
