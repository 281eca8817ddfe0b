/*
 * Confirmation action that hands the shared dialog state to the activity's device deletion.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState

class DeleteDeviceAction(private val activity: SystemSettingsActivity,
private val openDialog: MutableState<Triple<String, String, () -> Unit>?>): () -> Unit {
    override fun invoke() {
        activity.deleteDevice(openDialog)
    }
}
