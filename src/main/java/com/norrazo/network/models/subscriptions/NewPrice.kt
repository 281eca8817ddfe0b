/*
 * Gson model holding a currency string and a micros amount, both nullable.
 */
package com.norrazo.network.models.subscriptions

import com.google.gson.annotations.SerializedName

data class NewPrice (
	@SerializedName("Currency") val currency : String?,
	@SerializedName("PriceMicros") val priceMicros : Long?
)
