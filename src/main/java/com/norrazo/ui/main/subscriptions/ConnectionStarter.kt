/*
 * Suspending wrapper that starts the activity's connection with the flag set to false.
 */
package com.norrazo.ui.main.subscriptions

class ConnectionStarter(private val activity: SubscriptionPlanActivity) {
    suspend fun run() {
        activity.startConnection(false)
    }
}
