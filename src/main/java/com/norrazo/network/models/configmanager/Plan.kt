/*
 * Gson target for one plan's BenefitsURL and FreeTrialDays, where missing keys keep the null
 * defaults.
 */
package com.norrazo.network.models.configmanager

import com.google.gson.annotations.SerializedName

data class Plan(
    @SerializedName("BenefitsURL")
    var benefitsURL: String? = null,
    @SerializedName("FreeTrialDays")
    var freeTrialDays: Int? = null
)
