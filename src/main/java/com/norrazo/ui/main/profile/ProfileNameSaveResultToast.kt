/*
 * Shows a long toast for the string resource ID that the name-save callback receives.
 */
package com.norrazo.ui.main.profile

import android.widget.Toast

internal class ProfileNameSaveResultToast(
    private val activity: ProfileActivity
) : (Int) -> Unit {

    override fun invoke(messageRes: Int) {
        Toast.makeText(activity, messageRes, Toast.LENGTH_LONG).show()
    }

}
