/*
 * Asks the view model to save the name, passing a toast callback that reports the outcome.
 */
package com.norrazo.ui.main.profile

internal class ProfileNameSave(
    private val activity: ProfileActivity
) : () -> Unit {

    override fun invoke() {
        perform()
    }

    fun perform() {
        activity.viewModel.saveName(
            ProfileNameSaveResultToast(activity)
        )
    }

}
