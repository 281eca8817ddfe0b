/*
 * Subscription states, each holding a capitalised display string in value.
 */
package com.norrazo.utilities

enum class SubscriptionStatus(val value: String) {
    ACTIVE("Active"),
    CANCELLING("Cancelling"),
    CANCELLED("Cancelled"),
    SUSPENDING("Suspending"),
    SUSPENDED("Suspended"),
    PAUSING("Pausing"),
    PAUSED("Paused"),
    UNKNOWN("Unknown")
}
