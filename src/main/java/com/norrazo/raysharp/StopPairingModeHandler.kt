/*
 * Follows up a pairing reply: a null or unsuccessful reply ends at once with false. Otherwise it
 * queries the channel's pairing mode and lets that query call onDone.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSChannelConfigWirelessCameraPairingResponseBody

internal class StopPairingModeHandler(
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
                // Success of the request alone is not reported as true; the later query decides.
                api.queryPairingMode(channelNumber, onDone)
            }
            else -> {
                onDone(false)
            }
        }
    }
}
