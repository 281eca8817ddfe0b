/*
 * Gson model for the Shield payload, where address reuses the users Addresse type and residents is
 * a list of ShieldResident; every field is nullable, so absent keys read as null.
 */
package com.norrazo.network.models.shield

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.users.Addresse

data class ShieldData(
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
