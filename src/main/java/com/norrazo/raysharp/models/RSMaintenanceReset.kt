/*
 * Gson model of the options for a maintenance reset: one nullable flag for each area that can be
 * reset, plus secondary-authentication data.
 */
package com.norrazo.raysharp.models

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.rs.RSBaseSecondaryAuthentication

/**
 * The JSON key "channel" is read into the property display; a key missing from the JSON leaves its
 * field null.
 */
data class RSMaintenanceReset(
    @SerializedName("advanced") val advanced: Boolean?,
    @SerializedName("alarm") val alarm: Boolean?,
    @SerializedName("base_secondary_authentication") val baseSecondaryAuthentication: RSBaseSecondaryAuthentication?,
    @SerializedName("channel") val display: Boolean?,
    @SerializedName("device") val device: Boolean?,
    @SerializedName("network") val network: Boolean?,
    @SerializedName("record") val record: Boolean?,
    @SerializedName("system") val system: Boolean?,
    @SerializedName("unpair_camera") val unpairCamera: Boolean?
)
