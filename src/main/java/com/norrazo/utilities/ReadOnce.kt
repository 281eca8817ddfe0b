/*
 * Hands out the wrapped value to the first getData call only; every later call gets null.
 */
package com.norrazo.utilities

import java.util.concurrent.atomic.AtomicBoolean

class ReadOnce<T>(private val data: T) {
    private val isRead = AtomicBoolean(false)

    @Synchronized
    fun getData(): T? {
        if (!isRead.getAndSet(true)) {
            return data
        }
        return null
    }
}
