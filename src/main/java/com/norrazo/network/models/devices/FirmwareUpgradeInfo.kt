package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable

/**
 * A data class that represents the firmware upgrade information of a device.
 * @property state The state of the firmware upgrade.
 * @property percent The percentage of the firmware upgrade.
 * @constructor Creates an instance of [FirmwareUpgradeInfo].
 */
data class FirmwareUpgradeInfo(
    var state: Int? = null,
    var percent: Int? = null,
) : Parcelable {

    /**
     * Writes the [FirmwareUpgradeInfo] to a [Parcel].
     * @param parcel The [Parcel] to write to.
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each Int is written after a presence flag, so null and 0 stay distinct. A null state
        // followed by a percent of 40 is written as 0, 1, 40.
        parcel.apply {
            state?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            percent?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
        }
    }

    /**
     * Describes the contents of this [FirmwareUpgradeInfo] instance.
     * @return 0 - The [describeContents] method returns 0.
     */
    override fun describeContents(): Int = 0

    /**
     * Companion object for the [FirmwareUpgradeInfo] class.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FirmwareUpgradeInfo> = object : Parcelable.Creator<FirmwareUpgradeInfo> {
            override fun createFromParcel(parcel: Parcel): FirmwareUpgradeInfo {
                // Within each argument, the flag is read first and the value only when the flag is
                // non-zero. The two fields are read in the same order as writeToParcel wrote them.
                return FirmwareUpgradeInfo(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<FirmwareUpgradeInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
