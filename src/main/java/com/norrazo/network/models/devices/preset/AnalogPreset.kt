/*
 * Plain preset entry pairing an index with a name, without Gson key mappings.
 */
package com.norrazo.network.models.devices.preset

data class AnalogPreset(
    val index: Int,
    val name: String
) {

}
