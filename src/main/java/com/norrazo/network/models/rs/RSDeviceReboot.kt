package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * reboot payload carrying only the secondary authentication block under its JSON key.
 */
data class RSDeviceReboot(
    @SerializedName("base_secondary_authentication") val baseSecondaryAuthentication: RSBaseSecondaryAuthentication
)
