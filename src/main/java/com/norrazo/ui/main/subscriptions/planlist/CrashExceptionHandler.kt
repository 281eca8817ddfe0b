/*
 * Logs uncaught coroutine exceptions as Timber errors with a fixed prefix; nothing is rethrown or
 * recovered.
 */
package com.norrazo.ui.main.subscriptions.planlist

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import timber.log.Timber

/**
 * Registered under whatever key the caller passes in.
 */
private class CrashExceptionHandler(key: CoroutineExceptionHandler.Key) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.e("Sublogs: Crash ${exception}")
    }
}
