/*
 * Logs at info level whether setting color night vision succeeded.
 */
package com.norrazo.ui.main.devices.rs

import timber.log.Timber

private object SetNightVisionModeCallback : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        Timber.i("Request to set the color night vision field succeeded? $isSuccess")
    }
}
