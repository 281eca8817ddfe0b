package com.norrazo.ui.main.subscriptions.profmon

import androidx.compose.runtime.MutableState

/**
 * The switch never changes the mode itself; the dialog decides.
 */
internal class ShowTestModeWarningDialogOnChange(
    private val showTestModeWarningDialog: MutableState<Boolean>,
) : (Boolean) -> Unit {

    // Any toggle of the switch shows the warning dialog, whatever the new value.
    override fun invoke(checked: Boolean) {
        // The checked value is ignored.
        showTestModeWarningDialog.value = true
    }
}
