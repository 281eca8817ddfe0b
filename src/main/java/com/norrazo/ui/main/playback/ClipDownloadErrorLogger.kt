/*
 * A stateless singleton, so every download shares one instance. The error is never shown to the
 * user.
 */
package com.norrazo.ui.main.playback

import timber.log.Timber

/**
 * Error callback for the clip download; it only logs.
 */
object ClipDownloadErrorLogger : (Throwable) -> Unit {
    override fun invoke(err: Throwable) {
        Timber.e(err)
    }
}
