/*
 * Clear callback used by CloseTextButton; invoking it sets the shared dialog triple to null.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState

class CloseDialogTextAction(private val openDialog: MutableState<Triple<String, String, () -> Unit>?>) :
    () -> Unit {
    override fun invoke() {
        openDialog.value = null
    }
}
