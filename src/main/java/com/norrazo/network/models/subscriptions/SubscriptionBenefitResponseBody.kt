/*
 * Carries a subscription benefits response, made of several optional sections that Gson parses,
 * and moves it through an Android Parcel. writeToParcel emits each section in constructor order
 * behind a 1/0 presence flag, and writes each list as its size followed by each element.
 * createFromParcel reads the same sequence back and hands nested objects to their own parcel code.
 * Extra_Full_Price and Descriptions_IP have no @SerializedName, so Gson matches them by their
 * field names as written.
 */
package com.norrazo.network.models.subscriptions

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionBenefitResponseBody(
    val Extra_Full_Price: ExtraFullPrice?,
    @SerializedName("Benefits") val benefits: List<Benefit>?,
    @SerializedName("Plan_Overview") val plan_Overview: List<Plan>?,
    @SerializedName("Descriptions") val descriptions: Descriptions?,
    @SerializedName("Descriptions_DVR") val descriptions_DVR: Descriptions?,
    val Descriptions_IP: Descriptions?,
    @SerializedName("Descriptions_Tracker") val descriptions_Tracker: Descriptions?,
    @SerializedName("Descriptions_Sensor") val descriptions_Sensor: Descriptions?
) : Parcelable {

    /**
     * Descriptions appears five times here, and only its position in the sequence tells the reader
     * which field a block belongs to. The five blocks must therefore stay in constructor order on
     * both sides.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (Extra_Full_Price == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            Extra_Full_Price.writeToParcel(out, flags)
        }
        if (benefits == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // A list of 3 benefits writes 1, 3 and then three entries. An empty list writes 1, 0
            // and reads back as an empty list, which stays distinct from null, since null writes
            // only 0.
            out.writeInt(benefits.size)
            benefits.forEach { it.writeToParcel(out, flags) }
        }
        if (plan_Overview == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(plan_Overview.size)
            plan_Overview.forEach { it.writeToParcel(out, flags) }
        }
        if (descriptions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            descriptions.writeToParcel(out, flags)
        }
        if (descriptions_DVR == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            descriptions_DVR.writeToParcel(out, flags)
        }
        if (Descriptions_IP == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            Descriptions_IP.writeToParcel(out, flags)
        }
        if (descriptions_Tracker == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            descriptions_Tracker.writeToParcel(out, flags)
        }
        if (descriptions_Sensor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            descriptions_Sensor.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionBenefitResponseBody> {
        override fun createFromParcel(parcel: Parcel): SubscriptionBenefitResponseBody {
            // Each argument reads its flag and, if the flag is nonzero, its payload. Lists are
            // rebuilt with MutableList sized by the stored count, and each slot is filled in order
            // by Benefit's or Plan's createFromParcel.
            return SubscriptionBenefitResponseBody(
                if (parcel.readInt() == 0) null else parcelableCreator<ExtraFullPrice>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { Benefit.createFromParcel(parcel) },
                if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { Plan.createFromParcel(parcel) },
                if (parcel.readInt() == 0) null else parcelableCreator<Descriptions>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<Descriptions>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<Descriptions>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<Descriptions>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<Descriptions>().createFromParcel(parcel)
            )
        }
        override fun newArray(size: Int): Array<SubscriptionBenefitResponseBody?> {
            return arrayOfNulls(size)
        }
    }
}
