/*
 * Runs the caller's completion callback, then logs, after a clip-length write.
 */
package com.norrazo.ui.main.devices

import timber.log.Timber

internal class SetClipLengthDoneAction(private val onDone: () -> Unit) : () -> Unit {

    override fun invoke() {
        onDone()
        Timber.d("We set the clip length!")
    }
}
