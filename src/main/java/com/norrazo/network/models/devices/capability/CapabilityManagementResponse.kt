package com.norrazo.network.models.devices.capability

import android.os.Parcel
import android.os.Parcelable

/**
 * Each field is written as a presence flag followed by its value, Capabilities before Version; the
 * read order in Creator must match.
 */
data class CapabilityManagementResponse(
    val Capabilities : List<Capability>?,
    val Version : Int?,
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CapabilityManagementResponse> = Creator()
    }

    class Creator : Parcelable.Creator<CapabilityManagementResponse> {
        override fun createFromParcel(parcel : Parcel) : CapabilityManagementResponse {
            return CapabilityManagementResponse(
                Capabilities = if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map { _ -> Capability.CREATOR.createFromParcel(parcel) },
                Version = if (parcel.readInt() == 0) null else parcel.readInt(),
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
        if (Capabilities == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(Capabilities.size)
            Capabilities.forEach {
                it.writeToParcel(out, flags)
            }
        }
        // A null Version writes only the 0 flag, so a null and a zero Version round-trip
        // differently.
        if (Version == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(Version)
        }
    }
}
