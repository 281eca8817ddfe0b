/*
 * Gson model of a firmware upgrade availability reply: two required flags, plus nullable package,
 * version, release note and error details.
 */
package com.norrazo.network.models.swann_nvr

import com.google.gson.annotations.SerializedName

/**
 * The properties newFirmwarePackageUrl and toFwVersionNumber read the EmergencyFW and
 * To_EmergencyFW_version keys.
 */
data class IPCFWUpgradeAvailabilityResponse(
    @SerializedName("Status")
    val status: Boolean,
    @SerializedName("IsAvailable")
    val isAvailable: Boolean,
    @SerializedName("TransitionFW")
    val transitionFirmware: String?,
    @SerializedName("EmergencyFW")
    val newFirmwarePackageUrl: String?,
    @SerializedName("To_EmergencyFW_version")
    val toFwVersionNumber: String?,
    @SerializedName("ReleaseNoteURL")
    val releaseNoteUrl: String?,
    @SerializedName("Error")
    val error: IPCFWError?
)
