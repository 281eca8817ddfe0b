package com.norrazo.widgets.schedules

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A schedule entry.
 *
 * @param Active - Is the schedule enabled or not
 * @param Mode - Arm mode associated with the schedule
 * @param ScheduleId - ID number associated with the schedule
 * @param _time - Raw time value for the schedule, as serialized by Gson
 */
public data class Time(@SerializedName("Active") var active: Boolean, @SerializedName("Mode") var mode: String, @SerializedName("ScheduleId") val scheduleId: Int, @SerializedName("Time") @set:Deprecated("This is only exposed because Gson requires it. _Do not directly set it_. Use the Time field instead.") var _time: String) : Parcelable {
    private var _convertedTime: Float? = null

    public var time: String
        get() = _time
        @Synchronized set(value) {
            _time = value
            // Clearing the cache forces convertedTime to recompute from the new value instead of
            // returning a stale result.
            _convertedTime = null
        }

    // Cached result of convertTime, reset whenever the time changes
    public val convertedTime: Float
        @Synchronized get() = _convertedTime ?: convertTime(time).also { _convertedTime = it }

    override fun describeContents(): Int = 0

    /**
     * Field order here must match the read order in createFromParcel exactly; Active goes as an
     * int because Parcel has no boolean write, and any nonzero value reads back as true.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (active) 1 else 0)
        out.writeString(mode)
        out.writeInt(scheduleId)

        // Writes the raw backing value; the cached conversion is not parcelled and is recomputed
        // on first access after unparcelling.
        out.writeString(_time)
    }


    public class Creator : Parcelable.Creator<Time>{
        override fun createFromParcel(source: Parcel): Time {
            return  Time(
                    source.readInt() != 0,
                    source.readString()!!,
                    source.readInt(),
                    source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<out Time?> {
            return arrayOfNulls(size)
        }
    }

    public companion object {
        /**
         * Android looks up a static CREATOR field by reflection, so JvmField is needed to expose
         * it as a plain field.
         */
        @JvmField
        public val CREATOR: Parcelable.Creator<Time> = Creator()
    }
}
