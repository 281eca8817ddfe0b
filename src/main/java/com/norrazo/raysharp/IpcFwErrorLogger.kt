/*
 * Stateless function object that logs IPC firmware lookup errors, shaped to serve as an onError.
 */
package com.norrazo.raysharp

import timber.log.Timber

internal object IpcFwErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e("RSAPILogs: Get IPC FW " + throwable)
    }
}
