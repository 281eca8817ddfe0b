/*
 * Records the new sleep duration in DeviceSettingsChannelRepository under the view model's device
 * id, then runs the caller's callback and logs.
 */
package com.norrazo.ui.main.devices

import timber.log.Timber

internal class SetSleepDurationDoneAction(
    private val viewModel: DeviceSettingsChannelViewModel,
    private val sleepDuration: Int,
    private val onDone: () -> Unit
) : () -> Unit  {

    override fun invoke() {
        // The repository is updated first, so onDone already finds the new duration stored.
        DeviceSettingsChannelRepository.setChannelSleepDuration(viewModel.deviceId, sleepDuration)
        onDone()
        Timber.d("We set the sleep duration!")
    }
}
