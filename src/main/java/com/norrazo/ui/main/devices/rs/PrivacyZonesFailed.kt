/*
 * Wraps a completion callback as a no-argument action that reports false.
 */
package com.norrazo.ui.main.devices.rs

private class PrivacyZonesFailed(private val onDone: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        onDone(false)
    }
}
