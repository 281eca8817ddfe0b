package com.norrazo.swannshield.lib.data.model

/**
 * A single conversation message together with the role of its sender
 */
data class TrySwannShieldMessage(val role: String, val message: String)
