/*
 * One shared instance that does nothing, for sleep-duration callers needing no error notice.
 */
package com.norrazo.ui.main.devices

internal object SetSleepDurationNoOpError: () -> Unit {

    override fun invoke() {

    }
}
