/*
 * Receives the non-blank, untrimmed names that ProfileNameDialog accepted on confirm.
 */
package com.norrazo.widgets

interface ProfileNameDialogListener {
    fun onProfileNameConfirm(firstName: String, lastName: String)
}
