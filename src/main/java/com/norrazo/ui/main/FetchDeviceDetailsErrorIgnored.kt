package com.norrazo.ui.main

/**
 * Error callback that discards the flag.
 */
internal object FetchDeviceDetailsErrorIgnored : (error: Boolean) -> Unit {

    override fun invoke(error: Boolean) {
        // NOTHING TO DO
    }
}
