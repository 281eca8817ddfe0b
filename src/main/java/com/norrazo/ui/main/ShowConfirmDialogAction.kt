/*
 * Shows a confirmation dialog in the strong-negative theme, taking string resource ids for title,
 * message and confirm button; confirming runs the action and then dismisses, and Cancel just
 * closes.
 */
package com.norrazo.ui.main

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.norrazo.R
import kotlin.reflect.KFunction

/**
 * action must reference a function taking no arguments, since it is cast to () -> Unit.
 */
class ShowConfirmDialogAction(
    private val activity: MainActivity,
    private val header: Int,
    private val message: Int,
    private val button: Int,
    private val action: KFunction<Unit>
) : () -> Unit {
    override fun invoke() {
        AlertDialog.Builder(activity, R.style.AlertDialogTheme_StrongNegative)
            .setTitle(header)
            .setMessage(message)
            .setPositiveButton(button) { dialog: DialogInterface, _: Int ->
                (action as () -> Unit).invoke()
                dialog.dismiss()
            }
            .setNeutralButton(R.string.bt_cancel, null)
            .show()
    }
}
