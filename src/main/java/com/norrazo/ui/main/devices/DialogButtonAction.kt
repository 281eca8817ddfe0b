/*
 * Dialog button listener that ignores its arguments and runs the third element of the triple.
 */
package com.norrazo.ui.main.devices

import android.content.DialogInterface

internal class DialogButtonAction(private val dialogParameters: Triple<String, String, () -> Unit>) :
    (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialogParameters.third.invoke()
    }
}
