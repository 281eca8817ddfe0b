/*
 * Receives a channel's motion alarm config and writes it back with only the sleep duration
 * replaced. Success goes to SetSleepDurationDoneAction, which stores the value locally, and
 * failure goes to SetSleepDurationErrorAction.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.rs.RSAlarmConfigMotionChannel
import com.norrazo.raysharp.RaySharpApi

internal class SetSleepDurationMotionAction(
    private val api: RaySharpApi,
    private val channelNumber: Int?,
    private val sleepDuration: Int,
    private val viewModel: DeviceSettingsChannelViewModel,
    private val onDone: () -> Unit,
    private val onError: () -> Unit
) : (RSAlarmConfigMotionChannel) -> Unit {

    override fun invoke(motion: RSAlarmConfigMotionChannel) {
        api.setMotionConfig(channelNumber,
            motion.copy(sleepDuration = sleepDuration),
            SetSleepDurationDoneAction(viewModel, sleepDuration, onDone),
            SetSleepDurationErrorAction(onError))
    }
}
