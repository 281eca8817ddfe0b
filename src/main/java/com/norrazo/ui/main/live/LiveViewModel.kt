package com.norrazo.ui.main.live

/**
 * Lets callers look up by device and channel without building the Pair; missing keys give null.
 */
operator fun Map<Pair<String?, Int?>, Boolean>.get(deviceId: String?, channelNumber: Int?) = this[Pair(deviceId, channelNumber)]
