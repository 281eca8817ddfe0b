/*
 * Writes each edited first-name value straight into the view model's firstName state.
 */
package com.norrazo.ui.main.profile

internal class ProfileNameFirstNameChange(
    private val activity: ProfileActivity
) : (String) -> Unit {

    override fun invoke(it: String) {
        activity.viewModel.firstName.value = it
    }

}
