/*
 * When the motion config fetch in the sleep duration flow fails, logs the cause and hides the
 * picker by posting false.
 */
package com.norrazo.ui.main.devices

import timber.log.Timber

internal class SleepDurationMotionConfigErrorHandler(
    private val viewModel: DeviceSettingsChannelViewModel
) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        Timber.w("There was a problem with fetching the requisite information: $cause")
        viewModel.showSleepDurationPicker.postValue(false)
    }
}
