/*
 * Holds a device's detection sensitivities and its light, siren and continuous recording switches
 * as parsed by Gson, and lets them travel as a Parcelable. Every field is nullable and mutable, so
 * clone gives a caller a copy it can change without touching the original. writeToParcel and
 * Creator.createFromParcel share one layout of seven entries in declaration order, each a presence
 * int followed by the value when present.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ModesDeviceSensitivity(
    @SerializedName("Sensitivity") var sensitivity: Int?,
    @SerializedName("PirSensitivity") var pirSensitivity: Int?,
    @SerializedName("AiSensitivity") var aiSensitivity: Int?,
    @SerializedName("DetectionStatus") var detectionStatus: Int?,
    @SerializedName("Light") var light: Boolean? = null,
    @SerializedName("Siren") var siren: Boolean? = null,
    @SerializedName("ContinuousRecording") var continuousRecording: Boolean? = null
) : Parcelable,
    ModeCloneable<ModesDeviceSensitivity> {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModesDeviceSensitivity> = Creator()
    }

    class Creator : Parcelable.Creator<ModesDeviceSensitivity> {
        override fun createFromParcel(parcel: Parcel): ModesDeviceSensitivity {
            // Booleans come back as true for any nonzero int, matching the 1 or 0 that
            // writeToParcel writes, and these seven reads must stay in the same order as the
            // writes.
            return ModesDeviceSensitivity(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<ModesDeviceSensitivity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Every field holds an immutable Int or Boolean, so copying field by field gives a copy that
     * shares nothing mutable with this one.
     */
    override fun clone(): ModesDeviceSensitivity {
        return ModesDeviceSensitivity(
            sensitivity = sensitivity,
            pirSensitivity = pirSensitivity,
            aiSensitivity = aiSensitivity,
            detectionStatus = detectionStatus,
            light = light,
            siren = siren,
            continuousRecording = continuousRecording
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * With light true this writes 1 then 1, with light false it writes 1 then 0, and with light
     * null it writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (sensitivity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sensitivity!!)
        }
        if (pirSensitivity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(pirSensitivity!!)
        }
        if (aiSensitivity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(aiSensitivity!!)
        }
        if (detectionStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(detectionStatus!!)
        }
        if (light == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (light!!) 1 else 0)
        }
        if (siren == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (siren!!) 1 else 0)
        }
        if (continuousRecording == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (continuousRecording!!) 1 else 0)
        }
    }
}
