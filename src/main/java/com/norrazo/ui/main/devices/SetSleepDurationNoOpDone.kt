/*
 * One shared instance that does nothing, for sleep-duration callers needing no done notice.
 */
package com.norrazo.ui.main.devices

internal object SetSleepDurationNoOpDone: () -> Unit {

    override fun invoke() {

    }
}
