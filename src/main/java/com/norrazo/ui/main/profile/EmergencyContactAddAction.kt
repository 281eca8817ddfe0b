/*
 * Starts the contacts container activity through the launcher held by ProfileActivity, so any
 * result goes to whatever callback that launcher was registered with.
 */
package com.norrazo.ui.main.profile

import android.content.Intent

import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonContactsContainerActivity

internal class EmergencyContactAddAction(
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
