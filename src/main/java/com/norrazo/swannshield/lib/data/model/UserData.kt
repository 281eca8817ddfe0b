package com.norrazo.swannshield.lib.data.model

import com.google.gson.annotations.SerializedName

/**
 * Data set by a user, sent along with a [Handshake]
 */
data class UserData(
    @SerializedName("Demeanour")
    val demeanour: String?,
    @SerializedName("Address")
    val address: String?,
    @SerializedName("Residents")
    val residents: List<Resident>?,
    @SerializedName("Dialect")
    val dialect: String?,
    @SerializedName("Locale")
    val locale: String?,
    @SerializedName("DeliveryInstructions")
    val deliveryInstructions: String?
)
