/*
 * Receives a channel config and answers by writing a new clip length for one channel. It wraps the
 * caller's done and error callbacks in actions that also log.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.rs.RSChannelConfigWirelessCamera
import com.norrazo.network.models.rs.RSChannelWirelessConfigChannel
import com.norrazo.raysharp.RaySharpApi

internal class SetClipLengthConfigAction(
    private val api: RaySharpApi, private val channelNumber: Int, private val length: Int,
    private val onDone: () -> Unit, private val onError: () -> Unit) : (RSChannelConfigWirelessCamera?) -> Unit {

    override fun invoke(rs: RSChannelConfigWirelessCamera?) {
        api.setChannelConfig(channelNumber,
            RSChannelWirelessConfigChannel(length.toString()),
            SetClipLengthDoneAction(onDone),
            SetClipLengthErrorAction(onError))
    }
}
