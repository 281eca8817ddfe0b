/*
 * The hosting screen implements these callbacks. The defaults of showExpandedLiveView let a caller
 * pass only the device, with no player view and with recorder id and channel 0.
 */
package com.norrazo.interfaces

import android.view.View
import com.norrazo.network.models.devices.Device

/**
 * Events of the old live list (LiveViewHolder) and of the recorder SDK's streams (OldRaySharpRepository)
 * for the screen that hosts them.
 */
interface LiveViewListener {
    fun showExpandedLiveView(device: Device, liveViewPlayer: View? = null, dvrId: Int = 0, channel: Int = 0)
    fun showSensorControlView(device: Device)
    fun onLiveStreamFail()
    fun onUpdateLiveView(dvrId: Int, channel: Int)
}
