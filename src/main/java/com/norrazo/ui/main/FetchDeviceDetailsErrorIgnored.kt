/*
 * Error handler for device-details fetches that discards the error flag.
 */
package com.norrazo.ui.main

internal object FetchDeviceDetailsErrorIgnored : (Boolean) -> Unit {

    override fun invoke(error: Boolean) {
        // NOTHING TO DO
    }
}
