/*
 * Serves as an error function that discards the throwable and reports a null config through onDone
 * instead.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSChannelConfigWirelessCamera

internal class ChannelConfigErrorHandler(
    private val onDone: (RSChannelConfigWirelessCamera?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        onDone(null)
    }
}
