/*
 * Fills the shared dialog state with a warning title, a removal message and the delete action to
 * run on confirmation.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState
import com.norrazo.R

class OpenDeleteDeviceDialog(private val openDialog: MutableState<Triple<String, String, () -> Unit>?>,
                             private val activity: SystemSettingsActivity): () -> Unit {
    override fun invoke() {
        val deleteTitle = activity.getString(R.string.msg_warning)
        val deleteWarn = activity.getString(R.string.device_settings_remove_device_warning)
        val action = DeleteDeviceAction(activity, openDialog)
        // Setting the value replaces any dialog already held.
        openDialog.value = Triple(deleteTitle, deleteWarn, action)
    }
}
