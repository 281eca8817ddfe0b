/*
 * Error handler that runs the supplied onError action and then logs the throwable at debug level.
 */
package com.norrazo.ui.main.devices

import timber.log.Timber

// MARK: - SleepDurationErrorHandler
internal class SleepDurationErrorHandler(val onError: () -> Unit): (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        onError()
        Timber.d(error, "We failed to set the sleep duration")
    }
}
