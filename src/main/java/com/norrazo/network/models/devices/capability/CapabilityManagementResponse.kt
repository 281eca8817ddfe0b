package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

/**
 * Each field is written as a presence flag followed by its value, capabilities before version; the
 * read order in Creator must match.
 */
data class CapabilityManagementResponse(
    @SerializedName("Capabilities") val capabilities : List<Capability>?,
    @SerializedName("Version") val version : Int?,
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CapabilityManagementResponse> = Creator()
    }

    class Creator : Parcelable.Creator<CapabilityManagementResponse> {
        override fun createFromParcel(parcel : Parcel) : CapabilityManagementResponse {
            return CapabilityManagementResponse(
                capabilities = if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map { _ -> Capability.CREATOR.createFromParcel(parcel) },
                version = if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        override fun newArray(size : Int) : Array<CapabilityManagementResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() : Int {
        return 0
    }

    override fun writeToParcel(out : Parcel, flags : Int) {
        if (capabilities == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(capabilities.size)
            capabilities.forEach {
                it.writeToParcel(out, flags)
            }
        }
        // A null version writes only the 0 flag, so a null and a zero version round-trip
        // differently.
        if (version == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(version)
        }
    }
}
