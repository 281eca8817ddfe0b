/*
 * Callback that clears the shared dialog triple by setting its state to null.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState

class CloseDialog(private val openDialog: MutableState<Triple<String, String, () -> Unit>?>) :
    () -> Unit {
    override fun invoke() {
        openDialog.value = null
    }
}
