/*
 * Holds a device's settings, which Gson maps from the JSON keys named in each SerializedName;
 * result and reason have no annotation, so their keys are the property names. The same object is
 * copied across Android Parcels by writeToParcel and read back by the Parcel constructor. Both
 * must handle the fields in the same order. Each nullable Int goes out as a 0/1 presence flag and
 * then its value, while strings are written directly.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Various system config settings exposed by a device
 */
data class SystemConfig(
    @SerializedName("Human Detection")
    var humanDetection: Int? = null,
    @SerializedName("Human Detection Sensitivity")
    var humanDetectionSensitivity: Int? = null,
    @SerializedName("Middle PIR Sensitivity")
    var pirSensitivity: Int? = null,
    @SerializedName("PIR Sleep Period")
    var pirSleepPeriod: Int? = null,
    @SerializedName("Sound Detection")
    var soundDetection: Int? = null,
    @SerializedName("Sound Detection Threshold")
    var soundDetectionSensitivity: Int? = null,
    @SerializedName("Timezone")
    var timezone: String? = null,
    @SerializedName("WiFi SSID")
    var wifiSSID: String? = null,
    @SerializedName("Motion Tracking")
    var motionTracking: Int? = null,
    @SerializedName("Date Format")
    var dateFormat: String? = null,
    val result: String? = null,
    val reason: String? = null,
    @SerializedName("Name")
    var name: String? = null
) : Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes. For each Int, the flag is read first: 0
     * gives null and no value is read, so the next read starts the next field. For example,
     * humanDetection = 3 was written as 1, 3 and reads back as 3.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) (parcel.readInt()) else null,
        if (parcel.readInt() != 0) (parcel.readInt()) else null,
        if (parcel.readInt() != 0) (parcel.readInt()) else null,
        if (parcel.readInt() != 0) (parcel.readInt()) else null,
        if (parcel.readInt() != 0) (parcel.readInt()) else null,
        if (parcel.readInt() != 0) (parcel.readInt()) else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) (parcel.readInt()) else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Write order: six flagged Ints, timezone, wifiSSID, motionTracking, dateFormat, result,
     * reason, name. Adding or moving a field means changing the constructor above to match.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (humanDetection == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // The !! is needed because Kotlin does not smart-cast a var property after a null
            // check.
            parcel.writeInt(humanDetection!!)
        }
        if (humanDetectionSensitivity == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(humanDetectionSensitivity!!)
        }
        if (pirSensitivity == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(pirSensitivity!!)
        }
        if (pirSleepPeriod == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(pirSleepPeriod!!)
        }
        if (soundDetection == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(soundDetection!!)
        }
        if (soundDetectionSensitivity == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(soundDetectionSensitivity!!)
        }
        // Strings carry no flag because Parcel.writeString accepts null and readString returns it.
        parcel.writeString(timezone)
        parcel.writeString(wifiSSID)
        if (motionTracking == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(motionTracking!!)
        }
        parcel.writeString(dateFormat)
        parcel.writeString(result)
        parcel.writeString(reason)
        parcel.writeString(name)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SystemConfig> = object : Parcelable.Creator<SystemConfig> {
            override fun createFromParcel(parcel: Parcel): SystemConfig {
                return SystemConfig(parcel)
            }

            // Returns an array of the given size with every slot null.
            override fun newArray(size: Int): Array<SystemConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
