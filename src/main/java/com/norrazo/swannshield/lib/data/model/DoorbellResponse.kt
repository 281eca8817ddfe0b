package com.norrazo.swannshield.lib.data.model

/**
 * A doorbell response holding audio, an optional wait value and an optional transcript
 */
data class DoorbellResponse(val wait: String?, val audio: String, val transcript: List<Map<String, String>>?)
