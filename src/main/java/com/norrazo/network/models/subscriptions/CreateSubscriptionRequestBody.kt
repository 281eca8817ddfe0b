package com.norrazo.network.models.subscriptions

/**
 * PurchaseTime is a Long, so epoch-millisecond values fit without overflow.
 */
data class CreateSubscriptionRequestBody(
    val PackageName: String,
    val ProductId: String,
    val PurchaseTime: Long,
    val PurchaseToken: String,
    val DeviceId: String?
)
