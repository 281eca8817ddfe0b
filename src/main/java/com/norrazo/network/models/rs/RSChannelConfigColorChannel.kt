/*
 * Gson model of one channel's colour settings, where any key missing from the JSON leaves its
 * field null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSChannelConfigColorChannel(
    @SerializedName("bright")
    var bright: Int? = null,

    @SerializedName("contrast")
    var contrast: Int? = null,

    @SerializedName("hue")
    var hue: Int? = null,

    @SerializedName("saturation")
    var saturation: Int? = null,

    @SerializedName("support_default")
    val supportDefault: Boolean? = null,

    @SerializedName("status")
    val status: String? = null,
)
