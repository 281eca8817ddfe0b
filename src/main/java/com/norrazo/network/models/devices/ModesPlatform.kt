/*
 * Holds five optional on/off switches that Gson fills from the "Email", "Push", "Siren", "ProMon"
 * and "VideoMon" JSON keys, and lets them travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the fields in the same fixed order: email, push,
 * siren, alarmMonitoring, videoMonitoring. A field added or moved on one side must be matched on
 * the other, or every later value is read from the wrong int. clone gives callers a separate copy
 * to edit.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ModesPlatform(
    @SerializedName("Email")
    var email: Boolean?,
    @SerializedName("Push")
    var push: Boolean?,
    @SerializedName("Siren")
    var siren: Boolean?,
    @SerializedName("ProMon")
    var alarmMonitoring: Boolean? = null,
    @SerializedName("VideoMon")
    var videoMonitoring: Boolean? = null
) : Parcelable, ModeCloneable<ModesPlatform> {
    // Each nullable value is stored as a presence flag followed by the value.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    /**
     * Builds a new instance from the current values, so assigning a field on the copy leaves the
     * original's fields unchanged.
     */
    override fun clone(): ModesPlatform =
        ModesPlatform(email, push, siren, alarmMonitoring, videoMonitoring)

    override fun describeContents(): Int = 0

    /**
     * A null field writes the single int 0, and a set field writes 1 followed by 1 or 0. For
     * example, email = false and push = null write 1, 0, 0. The constructor reads this back as
     * false and then null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val email = this.email
        if (email == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (email) 1 else 0)
        }
        val push = this.push
        if (push == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (push) 1 else 0)
        }
        val siren = this.siren
        if (siren == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (siren) 1 else 0)
        }
        val alarmMonitoring = this.alarmMonitoring
        if (alarmMonitoring == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (alarmMonitoring) 1 else 0)
        }
        val videoMonitoring = this.videoMonitoring
        if (videoMonitoring == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (videoMonitoring) 1 else 0)
        }
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel, and newArray returns an array of
     * the given size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<ModesPlatform> {
        override fun createFromParcel(parcel: Parcel): ModesPlatform = ModesPlatform(parcel)
        override fun newArray(size: Int): Array<ModesPlatform?> = arrayOfNulls(size)
    }
}
