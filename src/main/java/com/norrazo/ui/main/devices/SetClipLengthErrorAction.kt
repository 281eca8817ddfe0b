/*
 * Runs the caller's error callback and logs; the throwable is neither passed on nor logged.
 */
package com.norrazo.ui.main.devices

import timber.log.Timber

internal class SetClipLengthErrorAction(private val onError: () -> Unit) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        onError()
        Timber.d("We failed to set the clip length")
    }
}
