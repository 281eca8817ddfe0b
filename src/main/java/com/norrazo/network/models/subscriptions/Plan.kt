/*
 * Gson-mapped plan with a title and five optional Descriptions groups, also Parcelable by hand.
 * writeToParcel writes the title, then for each group an int flag followed by that group's own
 * parcel data. CREATOR reads the same sequence back, so both methods must keep matching field
 * order.
 */
package com.norrazo.network.models.subscriptions

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

data class Plan(
	@SerializedName("Title") val title: String?,
	@SerializedName("Descriptions") val descriptions: Descriptions?,
	@SerializedName("Descriptions_DVR") val descriptions_DVR: Descriptions?,
	val Descriptions_IP: Descriptions?,
	@SerializedName("Descriptions_Tracker") val descriptions_Tracker: Descriptions?,
	@SerializedName("Descriptions_Sensor") val descriptions_Sensor: Descriptions?
): Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(title)
		// The flag written first lets the reader know whether a Descriptions body follows: 0 means
		// null and nothing else, 1 means data follows.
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

	/**
	 * Naming the companion CREATOR exposes a static CREATOR field, which Android looks up to
	 * rebuild a Plan from a Parcel.
	 */
	companion object CREATOR : Parcelable.Creator<Plan> {
		override fun createFromParcel(parcel: Parcel): Plan {
			// Argument order follows the write order: title, then five flag-and-descriptions
			// pairs.
			return Plan(
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcelableCreator<Descriptions>().createFromParcel(parcel),
				if (parcel.readInt() == 0) null else parcelableCreator<Descriptions>().createFromParcel(parcel),
				if (parcel.readInt() == 0) null else parcelableCreator<Descriptions>().createFromParcel(parcel),
				if (parcel.readInt() == 0) null else parcelableCreator<Descriptions>().createFromParcel(parcel),
				if (parcel.readInt() == 0) null else parcelableCreator<Descriptions>().createFromParcel(parcel)

			)
		}

		override fun newArray(size: Int): Array<Plan?> {
			return arrayOfNulls(size)
		}
	}
}
