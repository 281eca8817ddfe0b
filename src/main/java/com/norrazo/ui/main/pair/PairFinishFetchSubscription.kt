/*
 * Asks the subscription repository for the active subscription and sets the given flag to true
 * once the repository reports back.
 */
package com.norrazo.ui.main.pair

import androidx.compose.runtime.MutableState

import com.norrazo.ui.main.SubscriptionRepository

suspend fun pairFinishFetchSubscription(fetched: MutableState<Boolean>) {
    SubscriptionRepository.fetchCurrentActiveSubscription(onFetchedCurrentActiveSubscriptionType = PairFinishSubscriptionCallback(fetched = fetched))
}
