/*
 * Request envelope sending the general system settings under "data" together with a version
 * string.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSGeneralSystemConfigRequestBody(
    @SerializedName(value = "data")
    val data: SystemConfigGeneral,
    @SerializedName(value = "version")
    val version: String,
)
