/*
 * Holds two optional notification switches, push and email. Gson parses them, they travel through
 * a Parcel, and clone returns a new instance with the same two values.
 */
package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AiPlatform(
    @SerializedName("Push")
    val push: Boolean?,
    @SerializedName("Email")
    val email: Boolean?,
    ) : Parcelable, ModeCloneable<AiPlatform> {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each Boolean takes two ints: a presence flag, then 1 or 0 for the value, so null, true
        // and false all survive the round trip. For example, email = false writes 1 then 0, and
        // email = null writes a single 0.
        if(push == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeInt(if(push) 1 else 0)
        }
        if(email == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeInt(if(email) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun clone(): AiPlatform {
        return AiPlatform(push, email)
    }

    companion object CREATOR : Parcelable.Creator<AiPlatform> {
        override fun createFromParcel(parcel: Parcel): AiPlatform {
            return AiPlatform(
                if(parcel.readInt() == 0) null else parcel.readInt() != 0,
                if(parcel.readInt() == 0) null else parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<AiPlatform?> {
            return arrayOfNulls(size)
        }
    }
}
