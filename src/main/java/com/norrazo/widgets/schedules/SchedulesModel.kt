package com.norrazo.widgets.schedules

import android.os.Parcelable
import com.norrazo.network.models.ErrorResponse
import kotlinx.parcelize.Parcelize

/**
 * Response wrapper; properties keep capitalised names, which presumably match the payload's field
 * names.
 */
@Parcelize
data class SchedulesModel(
    val Schedules: List<Schedule>?,
    val Status: Boolean?,
    val Error: ErrorResponse?
) : Parcelable
