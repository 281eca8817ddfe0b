/*
 * When invoked, it dismisses the dialog by setting the shared dialog state to null.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState

private class DeleteDeviceDismiss(
    private val openDialog: MutableState<Triple<String, String, () -> Unit>?>
) : () -> Unit {
    override fun invoke() {
        openDialog.value = null
    }
}
