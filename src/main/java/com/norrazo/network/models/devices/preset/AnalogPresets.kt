/*
 * Immutable holder wrapping a list of AnalogPreset entries, with no Gson mapping.
 */
package com.norrazo.network.models.devices.preset

data class AnalogPresets(
    val presets: List<AnalogPreset>
) {

}
