/*
 * Gson target for support phone number maps, each defaulting to null.
 */
package com.norrazo.network.models.configmanager

import com.google.gson.annotations.SerializedName

data class Support(
    @SerializedName("Phone_Numbers")
    var phoneNumbers: Map<String, String>? = null,
    @SerializedName("Priority_Phone_Numbers")
    var priorityPhoneNumbers: Map<String, String>? = null
)
