/*
 * Click handler for a channel entry that sets the animation flag and closes the device dropdown at
 * once, then later selects the device whose id matches the channel's cid.
 */
package com.norrazo.ui.main.modes

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.ModesDevice

class ModeDeviceMultiChannelSelect(
    val triggerAnimation: MutableState<Boolean>,
    val expandSelectModeDeviceDropdown: MutableState<Boolean>,
    val setSelectedChannel: (ModesDevice?) -> Unit,
    val modeDevices: List<ModesDevice>?,
    val channel: Channel
) : () -> Unit {

    override operator fun invoke() {
        triggerAnimation.value = true
        expandSelectModeDeviceDropdown.value = false
        val handler = Handler(Looper.getMainLooper())
        // The lookup runs on the main looper after 500 ms, so the new selection arrives after the
        // dropdown has closed; with no match or a null list, the callback gets null.
        handler.postDelayed({
            val newDevice = modeDevices?.firstOrNull {
                it.id == channel.cid
            }
            setSelectedChannel(newDevice)
        }, 500)
    }
}
