/*
 * Runs the caller's error callback and logs; unlike the clip-length variant, it receives no
 * throwable.
 */
package com.norrazo.ui.main.devices

import timber.log.Timber

internal class SetSleepDurationErrorAction(private val onError: () -> Unit) : () -> Unit {

    override fun invoke() {
        onError()
        Timber.d("We failed to set the sleep duration")
    }
}
