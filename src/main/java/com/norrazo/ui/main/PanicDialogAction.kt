/*
 * Invoking it builds a themed confirmation dialog from the given title, message and button
 * resource ids; only the positive button runs sirenAction.
 */
package com.norrazo.ui.main

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.norrazo.R

/**
 * The top bar's panic button: asks for confirmation, then runs the siren action (start or stop).
 */
class PanicDialogAction(
    private val activity: MainActivity,
    private val title: Int,
    private val message: Int,
    private val button: Int,
    private val sirenAction: () -> Unit
) : () -> Unit {

    override fun invoke() {
        // A new dialog is built on each invoke; the cancel button has a null listener, so it only
        // dismisses.
        AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(button) { _: DialogInterface, _: Int -> sirenAction() }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }
}
