/*
 * Callback that fills the shared dialog state with the reset-settings title, the message and a
 * ResetUserSettingsAction. The reset runs only when that stored action is invoked, for example
 * through DialogButtonAction.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState
import com.norrazo.R

internal class ResetUserSettingsPrompt(
    private val openDialog: MutableState<Triple<String, String, () -> Unit>?>,
    private val activity: AdvancedSettingsActivity
) : () -> Unit {
    override fun invoke() {
        openDialog.value = Triple(
            activity.getString(R.string.devices_actions_title_reset_user_settings),
            activity.getString(R.string.devices_actions_title_reset_user_settings_message),
            ResetUserSettingsAction(activity, openDialog)
        )
    }
}
