/*
 * Parcelable, Gson-mapped contact-closed mode settings holding one optional platform section read
 * from the "Platform" key.
 */
package com.norrazo.network.models.devices

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ModesContactClosed(
    @SerializedName("Platform") val platform: ModesPlatform?
) : Parcelable, ModeCloneable<ModesContactClosed> {

    /**
     * Copies through the platform's own clone, so a null platform stays null.
     */
    override fun clone(): ModesContactClosed =
        ModesContactClosed(platform?.clone())
}
