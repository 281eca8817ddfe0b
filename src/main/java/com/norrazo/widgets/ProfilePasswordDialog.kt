/*
 * Shows a dialog that takes the current password and a new one typed twice, then checks them in a
 * fixed order. Each failed check shows its message on the container and leaves the dialog open.
 * Only when every check passes does it dismiss itself and hand both passwords to the listener.
 * Tapping the background hides the keyboard and clears focus from all three fields. Cancel only
 * dismisses, without calling the listener. Callers construct the dialog and then call show.
 */
package com.norrazo.widgets

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.norrazo.R
import com.norrazo.utilities.ErrorUtils
import com.norrazo.utilities.Utils

class ProfilePasswordDialog(activity: Activity, listener: ProfilePasswordDialogListener) {
    private val dialog: Dialog = Dialog(activity)

    init {
        dialog.setContentView(R.layout.dialog_profile_password)
        val container = dialog.findViewById<ConstraintLayout>(R.id.profile_pw_dialog_container)
        val currentText = dialog.findViewById<TextInputEditText>(R.id.profile_pw_current_text)
        val newPwText = dialog.findViewById<TextInputEditText>(R.id.profile_pw_dialog_new_text)
        val confirmPwText =
            dialog.findViewById<TextInputEditText>(R.id.profile_pw_dialog_confirm_text)
        val confirmBtn = dialog.findViewById<Button>(R.id.profile_pw_dialog_confirm_btn)
        val cancelBtn = dialog.findViewById<Button>(R.id.profile_pw_dialog_cancel_btn)

        container.setOnClickListener {
            Utils.hideKeyboard(it)
            currentText.clearFocus()
            newPwText.clearFocus()
            confirmPwText.clearFocus()
        }

        confirmBtn.setOnClickListener {
            val currentPw = currentText.text.toString()
            val newPw = newPwText.text.toString()
            val confirmPw = confirmPwText.text.toString()

            // The checks stop at the first failure. For example, new and confirm both "abc" pass
            // the blank and match checks, then fail the length check, which allows 6 to 32
            // characters with both bounds included.
            if (currentPw.isBlank() || newPw.isBlank() || confirmPw.isBlank()) {
                ErrorUtils.displayError(R.string.user_password_blank, container)
            } else if (newPw != confirmPw) {
                ErrorUtils.displayError(R.string.msg_password_not_match, container)
            } else if (newPw.length < 6 || newPw.length > 32) {
                ErrorUtils.displayError(R.string.user_password_length_limit, container)
            } else if (Utils.isPasswordInvalid(newPw)) {
                ErrorUtils.displayError(R.string.user_password_incorrect, container)
            } else if (currentPw == newPw) {
                ErrorUtils.displayError(R.string.user_password_same, container)
            } else {
                dialog.dismiss()
                listener.onProfilePasswordConfirm(currentPw, newPw)
            }
        }

        cancelBtn.setOnClickListener { dialog.dismiss() }
    }

    fun show() {
        dialog.show()
    }
}
