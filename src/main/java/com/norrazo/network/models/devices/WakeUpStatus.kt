/*
 * Carries a wake-up result that Gson fills from JSON and that Android can pass between components
 * as a Parcel. writeToParcel and createFromParcel must handle the fields in the same order with
 * the same null markers, because the Parcel stores no field names. Nested WakeupData, WakeupFail
 * and ErrorResponse values go through their own parcel code.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class WakeUpStatus(

    @SerializedName("Status") val status: Boolean?,
    @SerializedName("DeviceList") var deviceList: List<WakeupData>?,
    @SerializedName("DevicesInWaking") var devicesInWaking: List<String>?,
    @SerializedName("DevicesAlreadyAwake") var devicesAlreadyAwake: List<String>?,
    @SerializedName("DevicesWakingFail") var devicesWakingFail: List<WakeupFail>?,
    @SerializedName("Error") val error: ErrorResponse?

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, writeFlags: Int) {
        // Each nullable value is written after an int marker: 0 means null, and 1 means the value
        // follows. A true status writes 1, 1, and a null status writes only 0.
        status?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        // A list is written as its marker, then its size, then each element inline, so two devices
        // give 1, 2 and then both entries.
        deviceList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { wakeUp ->
                wakeUp.writeToParcel(parcel, writeFlags)
            }
        } ?: parcel.writeInt(0)
        // writeStringList records null itself, so these lists need no marker, and
        // createStringArrayList reads them back.
        parcel.writeStringList(devicesInWaking)
        parcel.writeStringList(devicesAlreadyAwake)
        devicesWakingFail?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { failed ->
                failed.writeToParcel(parcel, writeFlags)
            }
        } ?: parcel.writeInt(0)
        error?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, writeFlags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<WakeUpStatus> {
        override fun createFromParcel(parcel: Parcel): WakeUpStatus {
            return WakeUpStatus(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else arrayListOf<WakeupData>().apply {
                    repeat(parcel.readInt()) {
                        add(WakeupData.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else arrayListOf<WakeupFail>().apply {
                    repeat(parcel.readInt()) {
                        add(WakeupFail.CREATOR.createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() == 0) null else ErrorResponse.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<WakeUpStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WakeUpStatus> = Creator()
    }
}
