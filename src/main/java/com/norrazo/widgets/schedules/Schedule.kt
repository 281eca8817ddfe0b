package com.norrazo.widgets.schedules

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Encapsulates information for schedules.
 */
@Parcelize
data class Schedule(
    val Day: Int,
    var Times: List<Time>,
    var firstMode: String? = null,
    var firstModeActive: Boolean? = null
) :Parcelable
