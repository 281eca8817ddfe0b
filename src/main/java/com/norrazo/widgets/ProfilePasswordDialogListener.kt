/*
 * Receives the old and new passwords once the password dialog's checks pass.
 */
package com.norrazo.widgets

interface ProfilePasswordDialogListener {
    fun onProfilePasswordConfirm(oldPassword: String, newPassword: String)
}
