/*
 * Logs at info level whether setting the timestamp and name display succeeded.
 */
package com.norrazo.ui.main.devices.rs

import timber.log.Timber

private object SetDisplaySettingCallback : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        Timber.i("Request to set the hide/show timestamp and name fields succeeded? $isSuccess")
    }
}
