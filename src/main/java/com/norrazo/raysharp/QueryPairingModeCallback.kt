/*
 * Checks one wireless channel's pairing state and keeps polling while the state is "pairing", then
 * reports the result once through onDone.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSChannelConfigWirelessCameraPairingResponseBody

/**
 * Reads the channel's pair state after a start or stop: while it is "pairing" the query is sent
 * again every 3 s on the api's pairing handler; "pair" gives true; any other state, or no answer,
 * gives false.
 */
internal class QueryPairingModeCallback(
    private val channelNumber: Int?,
    private val api: RaySharpApi,
    private val onDone: (Boolean) -> Unit,
    private val count: Int
) : (RSChannelConfigWirelessCameraPairingResponseBody?) -> Unit {

    override fun invoke(response: RSChannelConfigWirelessCameraPairingResponseBody?) {
        val channels = response?.channelConfigWirelessCameraPairingResponse?.channelInfo
        // Channels 1 to 16 map to ch1 to ch16 through index channelNumber - 1. A null channel
        // gives index -1, and channel 17 is past the end; both give a null state, and so false.
        val state = channels?.let {
            listOf(it.ch1, it.ch2, it.ch3, it.ch4, it.ch5, it.ch6, it.ch7, it.ch8, it.ch9, it.ch10, it.ch11, it.ch12,
                it.ch13, it.ch14, it.ch15, it.ch16).getOrNull((channelNumber ?: 0) - 1)?.pairState
        }
        when (state) {
            RaySharpApi.RS_PAIRING -> {
                // Clearing the handler first means only one poll is ever queued, however often
                // answers arrive.
                api.pairingModeHandler.removeCallbacksAndMessages(null)
                // count goes up by one on each poll; nothing here stops the polling except a state
                // other than pairing.
                api.pairingModeHandler.postDelayed({ api.queryPairingMode(channelNumber, onDone, count + 1) }, 3000L)
            }
            RaySharpApi.RS_PAIR -> onDone(true)
            else -> onDone(false)
        }
    }
}
