/*
 * Groups an optional device sensitivity part and an optional platform part, which Gson fills from
 * the "Device" and "Platform" keys. When parcelled, each part writes a presence int and then its
 * own data through its writeToParcel. Reading goes through each part's CREATOR in the same order,
 * device first. clone gives callers a copy to edit.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ModesSoundDetection(
    @SerializedName("Device")
    val device: ModesDeviceSensitivity?,
    @SerializedName("Platform")
    val platform: ModesPlatform?
) : Parcelable, ModeCloneable<ModesSoundDetection> {
    // Each nullable value is stored as a presence flag followed by the value.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else ModesDeviceSensitivity.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ModesPlatform.CREATOR.createFromParcel(parcel)
    )

    /**
     * Each present part is copied through its own clone, so the copy does not share the original's
     * ModesPlatform instance. A null part stays null.
     */
    override fun clone(): ModesSoundDetection = ModesSoundDetection(device?.clone(), platform?.clone())

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val device = this.device
        if (device == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            device.writeToParcel(dest, flags)
        }
        val platform = this.platform
        if (platform == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            platform.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ModesSoundDetection> {
        override fun createFromParcel(parcel: Parcel): ModesSoundDetection = ModesSoundDetection(parcel)
        override fun newArray(size: Int): Array<ModesSoundDetection?> = arrayOfNulls(size)
    }
}
