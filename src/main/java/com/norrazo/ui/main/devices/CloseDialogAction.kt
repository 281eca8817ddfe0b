/*
 * Same reset as CloseDialog: invoking it sets the shared dialog triple to null.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState

class CloseDialogAction(private val openDialog: MutableState<Triple<String, String, () -> Unit>?>) :
    () -> Unit {
    override fun invoke() {
        openDialog.value = null
    }
}
