package com.norrazo.ui.main

/**
 * Completion callback that does nothing.
 */
internal object FetchDeviceDetailsCompletedIgnored : () -> Unit {

    override fun invoke() {
        // NOTHING TO DO
    }
}
