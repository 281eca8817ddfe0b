/*
 * Gson model of optional strings under the ENU and JPN keys.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class LangStrs(
    @SerializedName("ENU")
    val eNU: String?,
    @SerializedName("JPN")
    val jPN: String?
)
