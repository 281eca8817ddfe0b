/*
 * Binds one AnalogPreset to the edit callback, giving the row a no-argument click handler that
 * forwards that preset.
 */
package com.norrazo.ui.main

import com.norrazo.network.models.devices.preset.AnalogPreset

/**
 * The edit button of a PresetItemRow: hands its preset to editPreset.
 */
internal class PresetItemEditClick(
    private val editPreset: (AnalogPreset) -> Unit,
    private val analogPreset: AnalogPreset,
) : () -> Unit {
    override fun invoke() {
        editPreset(analogPreset)
    }
}
