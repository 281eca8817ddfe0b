/*
 * Gson reply model holding a nullable Overwrite value plus result and reason strings.
 */
package com.norrazo.network.services

import com.google.gson.annotations.SerializedName

data class OverwriteFrequencyResponseBody (

    @SerializedName("Overwrite")
    val overwriteFrequency: String?,

    val result: String?,
    val reason: String?
)
