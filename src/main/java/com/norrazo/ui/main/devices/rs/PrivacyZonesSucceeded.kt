/*
 * Wraps a completion callback as a no-argument action that reports true.
 */
package com.norrazo.ui.main.devices.rs

private class PrivacyZonesSucceeded(private val onDone: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        onDone(true)
    }
}
