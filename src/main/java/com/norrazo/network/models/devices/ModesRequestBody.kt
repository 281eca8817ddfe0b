/*
 * Request payload naming a device and mode, with optional sensitivity and siren flag.
 */
package com.norrazo.network.models.devices

data class ModesRequestBody(
    val deviceId: String,
    val mode: String,
    var sensitivity: Int?,
    val settings: String,
    var isPlatformEnabled: Boolean,
    var isSirenEnabled: Boolean? = null
)
