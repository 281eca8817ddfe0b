/*
 * Gson body mapping each field to the capitalized JSON key in its SerializedName annotation.
 */
package com.norrazo.network.models.shield

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.users.Addresse

/**
 * Every field is nullable, so any subset of them may be left unset.
 */
data class ShieldRequestBody(
    @SerializedName("Address")
    val address: Addresse?,
    @SerializedName("DeliveryInstructions")
    val deliveryInstructions: String?,
    @SerializedName("Demeanour")
    val demeanour: String?,
    @SerializedName("Dialect")
    val dialect: String?,
    @SerializedName("Residents")
    val residents: List<ShieldResident>?
)
