/*
 * Gson request body holding a DateTime under "data" plus a "version" string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSPairDateTimeRequestBody (
    @SerializedName("data") val dateTime : DateTime,
    @SerializedName("version") val version : String
)
