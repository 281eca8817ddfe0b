/*
 * Error handler that logs any Throwable at error level through Timber.
 */
package com.norrazo.utilities

import timber.log.Timber

internal object CleanClipDatabaseErrorHandler :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error)
    }
}
