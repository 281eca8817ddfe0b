package com.norrazo.network.models.swann_nvr

/**
 * Private to this file, so nothing outside it can read this value.
 */
private const val SWANN_UNPAIR_SSID = "SWANN_UNPAIR"
