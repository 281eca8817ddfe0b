/*
 * Gson model for a format command: the drive ids go out as a JSON array under the singular key
 * "hdd_id", alongside the format type and secondary authentication.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSFormatRequest(
    @SerializedName(value = "base_secondary_authentication")
    val baseSecondaryAuthentication: RSBaseSecondaryAuthentication,
    @SerializedName(value = "hdd_id")
    val idsToFormat: List<Int>,
    @SerializedName(value = "hdd_format_type")
    val hddFormatType: String,
)
