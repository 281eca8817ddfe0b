/*
 * Opens the factory reset confirmation by storing its localized title, warning and a
 * FactoryResetAction in the shared dialog state.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState
import com.norrazo.R

class OpenFactoryResetDialog(private val openDialog: MutableState<Triple<String, String, () -> Unit>?>,
                               private val activity: SystemSettingsActivity): () -> Unit {
    override fun invoke() {
        val factoryResetTitle = activity.getString(R.string.devices_actions_title_factory_reset)
        val factoryResetWarning = activity.getString(R.string.action_factory_reset_warning)
        // Built here but not run; whoever reads the state decides when to invoke it.
        val action = FactoryResetAction(activity, openDialog)
        openDialog.value = Triple(factoryResetTitle, factoryResetWarning, action);
    }
}
