/*
 * Closes the test-mode warning dialog by setting the shared flag that controls whether it shows to
 * false.
 */
package com.norrazo.ui.main.subscriptions.profmon

import androidx.compose.runtime.MutableState

internal class HideTestModeWarningAction(
    private val showTestModeWarningDialog: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        showTestModeWarningDialog.value = false
    }
}
