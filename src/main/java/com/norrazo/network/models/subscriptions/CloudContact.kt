/*
 * Contact that Gson maps from the Name, Phone and Pin keys. Any of these fields may be null.
 */
package com.norrazo.network.models.subscriptions

import com.google.gson.annotations.SerializedName

data class CloudContact(
    @SerializedName("Name") val name: String?,
    @SerializedName("Phone") val phone: String?,
    @SerializedName("Pin") val pin: String?
)
