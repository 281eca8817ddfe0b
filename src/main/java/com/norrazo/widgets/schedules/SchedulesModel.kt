package com.norrazo.widgets.schedules

import android.os.Parcelable
import com.norrazo.network.models.ErrorResponse
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * Response wrapper; each property is read from the payload field of its capitalised name
 * (Schedules, Status, Error).
 */
@Parcelize
data class SchedulesModel(
    @SerializedName("Schedules") val schedules: List<Schedule>?,
    @SerializedName("Status") val status: Boolean?,
    @SerializedName("Error") val error: ErrorResponse?
) : Parcelable
