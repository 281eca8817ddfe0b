package com.norrazo.ui.main.subscriptions.planlist

import com.norrazo.network.models.subscriptions.CreateSubscriptionRequestBody
import kotlinx.coroutines.delay

/**
 * Each retry waits 2 seconds and increments count, so createSubscription can use count to stop
 * retrying.
 */
internal suspend fun PlanViewModel.retryCreateSubscription(requestBody: CreateSubscriptionRequestBody, count: Int) {
    delay(2 * 1000L) // Wait 2 seconds and retry
    createSubscription(requestBody, count + 1)
}
