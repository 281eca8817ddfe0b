package com.norrazo.widgets.schedules

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * Encapsulates information for schedules.
 */
@Parcelize
data class Schedule(
    @SerializedName("Day") val day: Int,
    @SerializedName("Times") var times: List<Time>,
    var firstMode: String? = null,
    var firstModeActive: Boolean? = null
) :Parcelable
