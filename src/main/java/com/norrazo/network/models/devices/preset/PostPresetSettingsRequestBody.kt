/*
 * Gson-mapped wrapper that places a non-null Preset list under the PresetList key.
 */
package com.norrazo.network.models.devices.preset

import com.google.gson.annotations.SerializedName

class PostPresetSettingsRequestBody(
    @SerializedName("PresetList")
    var presetList: List<Preset>
) {
}
