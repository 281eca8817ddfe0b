/*
 * Requests the billing configuration, then starts the purchase query in the caller's coroutine
 * scope.
 */
package com.norrazo.ui.main

import kotlinx.coroutines.CoroutineScope

suspend fun startQueryPurchases(coroutineScope: CoroutineScope) {
    SubscriptionRepository.getBillingConfig()
    SubscriptionRepository.startQueryPurchases(coroutineScope)
}
