/*
 * Dialog button listener that sets the shared dialog state to null, clearing what the prompt
 * classes store there.
 */
package com.norrazo.ui.main.devices

import android.content.DialogInterface
import androidx.compose.runtime.MutableState

internal class DialogDismissAction(private val openDialog: MutableState<Triple<String, String, () -> Unit>?>) :
    (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        openDialog.value = null
    }
}
