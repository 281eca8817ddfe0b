/*
 * Suspending entry point that asks the activity to start a connection, passing false.
 */
package com.norrazo.ui.main.subscriptions

class ConnectionRetryStarter(private val activity: SubscriptionPlanActivity) {
    suspend fun run() {
        activity.startConnection(false)
    }
}
