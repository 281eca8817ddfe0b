/*
 * Callback that logs a debug message and then stores the flag it receives in the shared active
 * state.
 */
package com.norrazo.ui.main.live

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import timber.log.Timber

internal class DeviceControlActiveLog(
    private val deviceId: String,
    private val channel: Int,
    private val activeControl: State<ActiveControl>,
    private val active: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // The message reads activeControl at call time and tags it with deviceId:channel, for
        // example "cam1:2".
        Timber.d("Setting active for ${activeControl.value} for $deviceId:$channel to $value")
        active.value = value
    }
}
