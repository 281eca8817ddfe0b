package com.norrazo.ui.main.devices.storageinfo

/**
 * Offered overwrite choices and the one currently selected, which is never null.
 */
interface OverwriteFrequencyUIState {

    val overwriteFrequencies: List<OverwriteFrequency>
    val overwriteFrequency: OverwriteFrequency?

}
