package com.norrazo.ui.main.modes

import com.norrazo.network.models.devices.ModesDevice

/** No-op callback used by initializeAndSyncModeDevices in [ModesEditViewModel]. */
internal object ModesEditSyncIgnoreCallback : (List<ModesDevice>?) -> Unit {
    /**
     * Drops the result, including null, so the sync call only triggers its side effects.
     */
    override fun invoke(
        devices: List<ModesDevice>?
    ) {
    }
}
