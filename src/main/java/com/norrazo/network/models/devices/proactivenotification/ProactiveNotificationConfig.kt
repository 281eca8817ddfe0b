/*
 * Holds the custom prompt text that Gson reads from the CustomPrompt JSON key.
 */
package com.norrazo.network.models.devices.proactivenotification

import com.google.gson.annotations.SerializedName

data class ProactiveNotificationConfig(
    @SerializedName("CustomPrompt") val customPrompt: String
)
