/*
 * Confirmation callback that hands device removal to the activity, passing along the shared dialog
 * state.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState

internal class RemoveDeviceAction(
    private val activity: AdvancedSettingsActivity,
    private val openDialog: MutableState<Triple<String, String, () -> Unit>?>
) : () -> Unit {
    override fun invoke() {
        activity.deleteDevice(openDialog)
    }
}
