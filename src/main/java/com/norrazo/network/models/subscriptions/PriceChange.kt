/*
 * Gson model pairing a NewPrice with an integer state.
 */
package com.norrazo.network.models.subscriptions

import com.google.gson.annotations.SerializedName

data class PriceChange (
	@SerializedName("NewPrice") val newPrice : NewPrice,
	@SerializedName("State") val state : Int
)
