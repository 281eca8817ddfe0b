/*
 * Gson model of a response with start and expiry times, price, country and an optional
 * PriceChange. Absent JSON keys leave the mapped fields null.
 */
package com.norrazo.network.models.subscriptions

import com.google.gson.annotations.SerializedName

data class OptOutResponseBody(
	@SerializedName("StartTimeMillis") val startTimeMillis: Long?,
	@SerializedName("ExpiryTimeMillis") val expiryTimeMillis: Long?,
	@SerializedName("PriceCurrencyCode") val priceCurrencyCode: String?,
	@SerializedName("PriceAmountMicros") val priceAmountMicros: Long?,
	@SerializedName("CountryCode") val countryCode: String?,
	@SerializedName("PriceChange") val priceChange: PriceChange?,
	var productId: String?=null
)
