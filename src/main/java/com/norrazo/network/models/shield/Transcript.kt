/*
 * A Gson-mapped transcript whose dialogue is a list of string-to-string maps, one map per entry.
 */
package com.norrazo.network.models.shield

import com.google.gson.annotations.SerializedName

data class Transcript(
    @SerializedName("DeviceId") val deviceId: String?,
    @SerializedName("Timestamp") val timestamp: Long,
    @SerializedName("Dialogue") val dialogue:List<Map<String, String>>
)
