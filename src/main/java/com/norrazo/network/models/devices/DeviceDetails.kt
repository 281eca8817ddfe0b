package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

/**
 * A data class that represents the details of a device.
 * @property status The status.
 * @property accountMode The mode of the account.
 * @property deviceList The list of devices.
 * @property error The error response.
 * @property timestamp The timestamp.
 * @constructor Creates an instance of [DeviceDetails].
 */
data class DeviceDetails(
    @SerializedName(value = "Status")
    val status: Boolean?,
    @SerializedName(value = "Account")
    var accountMode: AccountMode?,
    @SerializedName(value = "DeviceList")
    var deviceList: List<Device>?,
    @SerializedName(value = "Error")
    val error: ErrorResponse?,
    var timestamp: Long?,
) : Parcelable {

    /**
     * Writes the [DeviceDetails] to a [Parcel].
     * @param parcel The [Parcel] to write to.
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable field is written as a flag Int, 1 if present and 0 if null, followed by
        // the value only when present. createFromParcel must read the fields in exactly this
        // order, or every later field is misread.
        parcel.apply {
            status?.let {
                writeInt(1)
                // The Boolean is stored as an Int, 1 for true and 0 for false, because it is read
                // back with readInt() != 0.
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            accountMode?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
            deviceList?.let { list ->
                writeInt(1)
                // The size goes before the elements so the reader knows how many Device entries to
                // read. An empty list writes flag 1 and size 0, so it comes back as an empty list
                // rather than null.
                writeInt(list.size)
                list.forEach { it.writeToParcel(parcel, flags) }
            } ?: writeInt(0)
            error?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
            timestamp?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
        }
    }

    /**
     * Describes the contents of this [DeviceDetails] instance.
     * @return 0 - The [describeContents] method returns 0.
     */
    override fun describeContents(): Int = 0

    /**
     * Creator for the [DeviceDetails] class.
     */
    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<DeviceDetails> = object : Parcelable.Creator<DeviceDetails> {
            /**
             * Creates an instance of [DeviceDetails] from a [Parcel].
             * @param parcel The [Parcel] to read from.
             * @return An instance of [DeviceDetails].
             */
            override fun createFromParcel(parcel: Parcel): DeviceDetails {
                return DeviceDetails(
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                    parcel.readInt().let { if (it == 0) null else AccountMode.CREATOR.createFromParcel(parcel) },
                    parcel.readInt().let {
                        if (it == 0) null else {
                            val list = mutableListOf<Device>()
                            // The count is read once, when the range is built, so it comes before
                            // the first element, as written by writeToParcel.
                            for (i in 0 until parcel.readInt()) {
                                list.add(Device.CREATOR.createFromParcel(parcel))
                            }
                            list
                        }
                    },
                    parcel.readInt().let { if (it == 0) null else ErrorResponse.CREATOR.createFromParcel(parcel) },
                    parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                )
            }

            /**
             * Creates an array of [DeviceDetails].
             * @param size The size of the array.
             * @return An array of [DeviceDetails].
             */
            override fun newArray(size: Int): Array<DeviceDetails?> {
                return arrayOfNulls(size)
            }

        }
    }
}
