/*
 * Parcelable, Gson-mapped detection mode settings: optional device sensitivity under "Device" and
 * platform section under "Platform".
 */
package com.norrazo.network.models.devices

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ModesDetection(
    @SerializedName("Device") val device: ModesDeviceSensitivity?,
    @SerializedName("Platform") val platform: ModesPlatform?
) : Parcelable, ModeCloneable<ModesDetection> {

    /**
     * Each part is copied through its own clone; a null part stays null.
     */
    override fun clone(): ModesDetection =
        ModesDetection(device?.clone(), platform?.clone())
}
