/*
 * Closes the name dialog by clearing the view model's openNameDialog flag.
 */
package com.norrazo.ui.main.profile

internal class ProfileNameDialogDismiss(
    private val activity: ProfileActivity
) : () -> Unit {

    override fun invoke() {
        perform()
    }

    fun perform() {
        activity.viewModel.openNameDialog.value = false
    }

}
