/*
 * Writes each edited last-name value straight into the view model's lastName state.
 */
package com.norrazo.ui.main.profile

internal class ProfileNameLastNameChange(
    private val activity: ProfileActivity
) : (String) -> Unit {

    override fun invoke(it: String) {
        activity.viewModel.lastName.value = it
    }

}
