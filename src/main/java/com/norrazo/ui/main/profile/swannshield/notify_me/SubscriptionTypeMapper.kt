/*
 * Singleton function object that delegates to SubscriptionUtils.getSubscriptionType, accepting a
 * null subscription and possibly returning null, which fetchDevicesFor treats as having no
 * supported devices.
 */
package com.norrazo.ui.main.profile.swannshield.notify_me

import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils

/**
 * Maps a subscription to its [SubscriptionType] via [SubscriptionUtils].
 */
internal object SubscriptionTypeMapper : (Subscription?) -> SubscriptionType? {
    override fun invoke(subscription: Subscription?): SubscriptionType? =
        SubscriptionUtils.getSubscriptionType(subscription)
}
