/*
 * Gson response envelope: the JSON data object becomes diskConfiguration, beside a result string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class GetDiskConfigurationResponseBody(
    @SerializedName("data")
    val diskConfiguration: DiskConfiguration?,
    @SerializedName("result")
    val result: String?
)
