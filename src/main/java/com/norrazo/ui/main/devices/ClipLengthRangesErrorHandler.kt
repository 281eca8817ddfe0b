/*
 * Handles a failed clip-length range fetch by logging the throwable and hiding the clip-length
 * picker.
 */
package com.norrazo.ui.main.devices

import timber.log.Timber

internal class ClipLengthRangesErrorHandler(private val viewModel: DeviceSettingsChannelViewModel): (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        Timber.w("There was a problem with fetching the requisite range for the sleep duration: $t")
        viewModel.showClipLengthPicker.postValue(false)
    }
}
