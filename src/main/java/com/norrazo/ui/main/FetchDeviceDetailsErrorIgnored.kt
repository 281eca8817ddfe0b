package com.norrazo.ui.main

/**
 * Error callback that discards the flag.
 */
private object FetchDeviceDetailsErrorIgnored : (error: Boolean) -> Unit {

    override fun invoke(error: Boolean) {
        // NOTHING TO DO
    }
}
