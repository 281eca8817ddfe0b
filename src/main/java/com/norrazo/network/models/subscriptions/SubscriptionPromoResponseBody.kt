package com.norrazo.network.models.subscriptions

import com.google.gson.annotations.SerializedName

/**
 * Response body for a subscription promotion request.
 */
data class SubscriptionPromoResponseBody(

    @SerializedName("Created")
    var created: Boolean? = null,

    @SerializedName("ExpiryTimestamp")
    var expiryTimestamp: Long? = null,

    @SerializedName("Key")
    var key: String? = null,

    @SerializedName("LastModifiedTimestamp")
    var lastModifiedTimestamp: Long? = null,

    @SerializedName("Product")
    var product: String? = null,

    @SerializedName("StartTimestamp")
    var startTimestamp: Long? = null,

    @SerializedName("Status")
    var status: String? = null,

    @SerializedName("Store")
    var store: String? = null,

    @SerializedName("TrialEndTimestamp")
    var trialEndTimestamp: Long? = null,

    @SerializedName("UserId")
    var userId: String? = null
)
