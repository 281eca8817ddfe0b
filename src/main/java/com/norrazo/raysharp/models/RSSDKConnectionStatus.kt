/*
 * Gson model of an SDK connection status: a status string and an Info object, both null by
 * default.
 */
package com.norrazo.raysharp.models

import com.google.gson.annotations.SerializedName

data class RSSDKConnectionStatus(
    @SerializedName("info")
    var info: Info? = null,
    @SerializedName("status")
    var status: String? = null
)
