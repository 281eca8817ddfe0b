package com.norrazo.network.models.subscriptions

import com.google.gson.annotations.SerializedName

/**
 * purchaseTime is a Long, so epoch-millisecond values fit without overflow.
 */
data class CreateSubscriptionRequestBody(
    @SerializedName("PackageName") val packageName: String,
    @SerializedName("ProductId") val productId: String,
    @SerializedName("PurchaseTime") val purchaseTime: Long,
    @SerializedName("PurchaseToken") val purchaseToken: String,
    @SerializedName("DeviceId") val deviceId: String?
)
