/*
 * Runs the action held as the third element of a dialog triple.
 */
package com.norrazo.ui.main.devices

class InvokeDialogAction(private val dialog: Triple<String, String, () -> Unit>) : () -> Unit {
    override fun invoke() {
        dialog.third.invoke()
    }
}
