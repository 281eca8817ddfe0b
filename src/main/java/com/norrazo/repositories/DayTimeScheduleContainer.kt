/*
 * Bundles a schedule and its time with a day number and a time string, so entries sort by day and
 * then by time.
 */
package com.norrazo.repositories

import com.norrazo.widgets.schedules.Schedule
import com.norrazo.widgets.schedules.Time

internal data class DayTimeScheduleContainer(
    val day: Int,
    val time: String,
    val schedule: Schedule,
    val scheduleTime: Time
) : Comparable<DayTimeScheduleContainer> {
    override fun compareTo(other: DayTimeScheduleContainer): Int {
        // Time strings compare lexically: "09:00" sorts before "10:00", but "9:00" would sort
        // after it.
        return if (day != other.day) day.compareTo(other.day) else time.compareTo(other.time)
    }
}
