/*
 * Gson model for a config object; both fields default to null when their JSON key is missing.
 */
package com.norrazo.network.models.configmanager

import com.google.gson.annotations.SerializedName

data class Complete(
    @SerializedName("BenefitsURL")
    var benefitsURL: String? = null,
    @SerializedName("FreeTrialDays")
    var freeTrialDays: Int? = null
)
