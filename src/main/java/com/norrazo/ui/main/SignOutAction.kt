/*
 * Sign-out drawer handler: closes the drawer, then asks for confirmation in a themed dialog before
 * logging out.
 */
package com.norrazo.ui.main

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.norrazo.R
import com.norrazo.utilities.logout

class SignOutAction constructor(private val closeDrawer: () -> Unit, private val context: Context, private val activity: MainActivity): () -> Unit {

    override fun invoke() {
        closeDrawer()
        val alert = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        alert.setTitle(R.string.title_signout)
        // The warning text differs when the repository reports a BLE device.
        alert.setMessage(if (MainRepository.hasBLEDevice()) R.string.signout_warning_ble else R.string.signout_warning)
        // Only OK calls logout, passing a SignOutCompletion bound to the main activity; Cancel has
        // no listener and just dismisses the dialog.
        alert.setPositiveButton(R.string.common_ok) { _: DialogInterface, _: Int ->
            logout(SignOutCompletion(activity))
        }
        alert.setNegativeButton(R.string.common_cancel, null)
        alert.show()
    }

}
