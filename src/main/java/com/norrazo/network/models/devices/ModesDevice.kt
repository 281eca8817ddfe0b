/*
 * Holds one device's settings for the Away, Home and Night modes as parsed by Gson, and carries
 * them between Android components as a Parcelable. Gson fills the fields from the capitalised JSON
 * keys. It skips the transient metadata, which still travels through the parcel. writeToParcel and
 * Creator.createFromParcel must handle the same fields in the same order with the same presence
 * flags, so a field added to one needs the matching change in the other. clone and getComparison
 * let a caller keep an editable copy of the modes and later find which modes differ from another
 * device.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ModesDevice(
    @SerializedName("Id") val id: String?,
    @SerializedName("ShadowId") val shadowId: String?,
    @SerializedName("ParentId") val parentId: String?,
    @SerializedName("Name") val name: String?,
    @SerializedName("Model") val model: String?,
    @SerializedName("DeviceType") val deviceType: Int?,
    @SerializedName("Away") val away: Mode?,
    @SerializedName("Home") val home: Mode?,
    @SerializedName("Night") val night: Mode?,
    var state: Int? = null,
    @Transient var metadata: MetaData? = null
) : Parcelable, ModeCloneable<ModesDevice> {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModesDevice> = Creator()
    }

    class Creator : Parcelable.Creator<ModesDevice> {
        /**
         * Reads in exactly the order writeToParcel writes: five strings, then for each nullable
         * value an int flag where 0 means null and any other value means the data follows.
         */
        override fun createFromParcel(parcel: Parcel): ModesDevice {
            return ModesDevice(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else Mode.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Mode.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Mode.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readParcelable(ModesDevice::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<ModesDevice?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each mode is copied through its own clone, so edits to the copy's modes leave this device's
     * modes unchanged, while metadata stays the same object in both.
     */
    override fun clone(): ModesDevice {
        return ModesDevice(
            id = id,
            shadowId = shadowId,
            parentId = parentId,
            name = name,
            model = model,
            deviceType = deviceType,
            away = away?.clone(),
            home = home?.clone(),
            night = night?.clone(),
            state = state,
            metadata = metadata
        )
    }

    /**
     * A mode that is null on this device gives a null comparison and a false flag, whatever the
     * other device holds, and a missing mode on the other side reaches compare as null.
     */
    fun getComparison(other: ModesDevice?): ModeDeviceComparison {
        val comparisonNight = this.night?.compare(other?.night)
        val comparisonAway = this.away?.compare(other?.away)
        val comparisonHome = this.home?.compare(other?.home)

        val anyDifferentNight = comparisonNight?.anyDifferent == true
        val anyDifferentAway = comparisonAway?.anyDifferent == true
        val anyDifferentHome = comparisonHome?.anyDifferent == true
        // The arguments go in away, night, home order, which must match the ModeDeviceComparison
        // constructor.
        return ModeDeviceComparison(
            anyDifferentAway,
            anyDifferentNight,
            anyDifferentHome,
            comparisonAway,
            comparisonNight,
            comparisonHome
        )
    }

    /** The events of the AI classification categories that any of the three modes holds, each once. */
    fun aiClassificationPlatformCategories(): List<String> =
        listOfNotNull(home, night, away).flatMap { it.ai?.categories.orEmpty() }.mapNotNull { it.event }.distinct()

    /**
     * Keys match the JSON names case-sensitively, so "away" or a null string returns null.
     */
    fun getMode(string: String?): Mode? {
        return when (string) {
            "Away" -> away
            "Home" -> home
            "Night" -> night
            else -> {
                null
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable value is preceded by a presence int: a deviceType of 3 writes 1 then 3, while
     * a null deviceType writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(shadowId)
        parcel.writeString(parentId)
        parcel.writeString(name)
        parcel.writeString(model)
        if (deviceType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(deviceType)
        }
        if (away == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            away.writeToParcel(parcel, flags)
        }
        if (home == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            home.writeToParcel(parcel, flags)
        }
        if (night == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            night.writeToParcel(parcel, flags)
        }
        if (state == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(state!!)
        }
        parcel.writeParcelable(metadata, flags)
    }


}
