/*
 * Maps a pairing response body straight to a boolean, with no follow-up query: it is true only for
 * a body whose result is "success".
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSChannelConfigWirelessCameraPairingResponseBody

internal class UnpairChannelHandler(
    private val onDone: (Boolean) -> Unit
) : (RSChannelConfigWirelessCameraPairingResponseBody?) -> Unit {

    override fun invoke(response: RSChannelConfigWirelessCameraPairingResponseBody?) {
        when {
            // A null response makes this comparison false, so it falls to the else branch.
            response?.result == "success" -> {
                onDone(true)
            }
            else -> {
                onDone(false)
            }
        }
    }
}
