/*
 * Launches the same contacts container activity as the add action, through the ProfileActivity
 * launcher, and serves as the edit icon's click handler.
 */
package com.norrazo.ui.main.profile

import android.content.Intent

import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonContactsContainerActivity

internal class EmergencyContactEditAction(
    private val activity: ProfileActivity
) : () -> Unit {

    override fun invoke() {
        perform()
    }

    fun perform() {

        activity.professionalMonitoringEditContactsActivityLauncher.launch(
            Intent(activity, SubscriptionsProfmonContactsContainerActivity::class.java)
        )
    }

}
