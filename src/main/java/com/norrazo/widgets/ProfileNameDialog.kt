/*
 * Edits a first and last name in a dialog and passes both to the listener once neither is blank.
 * The fields are prefilled from SharedPreferenceUtils only in init. Showing the same instance
 * again therefore reuses whatever the fields last held.
 */
package com.norrazo.widgets

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.norrazo.R
import com.norrazo.utilities.ErrorUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils

class ProfileNameDialog(activity: Activity, listener: ProfileNameDialogListener) {
    private val dialog = Dialog(activity)
    init{
        dialog.setContentView(R.layout.dialog_profile_name)

        val parentConstraintLayout = dialog.findViewById<ConstraintLayout>(R.id.profile_name_dialog_container)
        val firstName = dialog.findViewById<TextInputEditText>(R.id.profile_first_name_dialog_text)
        val lastName = dialog.findViewById<TextInputEditText>(R.id.profile_last_name_dialog_text)
        val confirm: Button = dialog.findViewById(R.id.profile_name_dialog_confirm_btn)
        val cancel: Button = dialog.findViewById(R.id.profile_name_dialog_cancel_btn)

        firstName.setText(SharedPreferenceUtils.firstName)
        lastName.setText(SharedPreferenceUtils.lastName)

        // Tapping the background hides the keyboard and clears focus from both fields.
        parentConstraintLayout.setOnClickListener {
            Utils.hideKeyboard(it)
            firstName.clearFocus()
            lastName.clearFocus()
        }

        confirm.setOnClickListener {
            // If either name is blank, the dialog stays open and the error is shown against the
            // container. Accepted names are passed untrimmed.
            if (firstName.text.isNullOrBlank() || lastName.text.isNullOrBlank()) {
                ErrorUtils.displayError(R.string.err_msg_invalid_name, parentConstraintLayout)
            } else {
                // The dialog is dismissed before the listener is called.
                dialog.dismiss()
                listener.onProfileNameConfirm(firstName.text.toString(), lastName.text.toString())
            }
        }
        cancel.setOnClickListener { dialog.dismiss() }
    }

    fun show() {
        dialog.show()
    }
}
