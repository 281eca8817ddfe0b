/*
 * Acts as a second step after a pairing reply: it either ends with false or queries the pairing
 * mode on the same channel. It hands onDone on so that this query gives the final answer.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSChannelConfigWirelessCameraPairingResponseBody

internal class StartPairingModeHandler(
    private val onDone: (Boolean) -> Unit,
    private val api: RaySharpApi,
    private val channelNumber: Int?
) : (RSChannelConfigWirelessCameraPairingResponseBody?) -> Unit {

    override fun invoke(response: RSChannelConfigWirelessCameraPairingResponseBody?) {
        when {
            response == null -> {
                onDone(false)
            }
            response.result == "success" -> {
                // onDone is not called here, because the result comes from api.queryPairingMode.
                api.queryPairingMode(channelNumber, onDone)
            }
            else -> {
                onDone(false)
            }
        }
    }
}
