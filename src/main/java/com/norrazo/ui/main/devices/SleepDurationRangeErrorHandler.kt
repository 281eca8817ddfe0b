/*
 * Ends the sleep duration flow when the range fetch fails: logs the cause and posts false so the
 * picker is hidden.
 */
package com.norrazo.ui.main.devices

import timber.log.Timber

internal class SleepDurationRangeErrorHandler(
    private val viewModel: DeviceSettingsChannelViewModel
) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        Timber.w(
            "There was a problem with fetching the requisite range for the sleep duration: $cause"
        )
        viewModel.showSleepDurationPicker.postValue(false)
    }
}
