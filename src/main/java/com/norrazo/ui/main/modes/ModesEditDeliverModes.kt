package com.norrazo.ui.main.modes

import com.norrazo.network.models.devices.ModesDevice

import kotlinx.coroutines.CoroutineScope

/**
 * Part of `fetchModes` in [ModesEditViewModel]: hands the fetched device list to the
 * caller-provided [onDone] callback.
 */
internal suspend fun CoroutineScope.deliverModes(
    onDone: (List<ModesDevice>) -> Unit,
    devices: List<ModesDevice>
) {

    // Called on whichever coroutine context runs this function; the scope receiver is never used
    // here.
    onDone(devices)
}
