package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

/**
 * A user's cloud params, under the JSON keys "Locale" and "Timezone".
 */
data class User(
    @SerializedName("Locale") val locale: String?,
    @SerializedName("Timezone") val timezone: String?
)
