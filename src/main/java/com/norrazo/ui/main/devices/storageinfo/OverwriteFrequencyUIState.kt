package com.norrazo.ui.main.devices.storageinfo

/**
 * Offered overwrite choices and the one currently selected, which is null until it is loaded.
 */
interface OverwriteFrequencyUIState {

    val overwriteFrequencies: List<OverwriteFrequency>
    val overwriteFrequency: OverwriteFrequency?

}
