/*
 * Singleton function object whose each invocation returns SubscriptionRepository's current active
 * subscription as LiveData, asking the repository again on every call rather than caching anything
 * here.
 */
package com.norrazo.ui.main.profile.swannshield.notify_me

import androidx.lifecycle.LiveData
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.ui.main.SubscriptionRepository

/**
 * Supplies the currently active subscription to [NotifyMeViewModel].
 */
internal object ActiveSubscriptionProvider : () -> androidx.lifecycle.LiveData<Subscription> {
    override fun invoke(): androidx.lifecycle.LiveData<Subscription> =
        SubscriptionRepository.currentActiveSubscription()
}
