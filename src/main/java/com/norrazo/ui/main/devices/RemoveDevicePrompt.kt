/*
 * Callback that opens a removal warning by storing a title, a message and a RemoveDeviceAction in
 * the shared dialog state. Removal happens only when that stored action is run.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState
import com.norrazo.R

internal class RemoveDevicePrompt(
    private val openDialog: MutableState<Triple<String, String, () -> Unit>?>,
    private val activity: AdvancedSettingsActivity
) : () -> Unit {
    override fun invoke() {
        openDialog.value = Triple(
            activity.getString(R.string.msg_warning),
            activity.getString(R.string.device_settings_remove_device_warning),
            RemoveDeviceAction(activity, openDialog)
        )
    }
}
