/*
 * Single-method contract for a no-argument shutdown call returning nothing.
 */
package com.norrazo.interfaces

interface ShutdownListener {
    fun shutdown()
}
