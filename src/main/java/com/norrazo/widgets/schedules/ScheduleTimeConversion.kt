/*
 * Gives Java callers this function through the class SchedulesModelKt. convertTime splits a time
 * at its colon and adds the hours, a 12-hour offset for pm, and the minutes as a fraction of an
 * hour.
 */
@file:JvmName("SchedulesModelKt")

package com.norrazo.widgets.schedules

/**
 * Converts "h:mm" with an optional am/pm suffix to fractional hours, e.g. "2:30 pm" gives 14.5.
 * Unparsable parts count as 0; "12 am" becomes 0 and "12 pm" becomes 12.
 */
internal fun convertTime(time: String): Float {
    // Anchored at the end, allowing trailing spaces, so only a suffix counts.
    val pmRegex = "(pm|PM)\\s*$"
        .toRegex()
    val amPmRegex = "(am|pm|AM|PM)\\s*$"
        .toRegex()
    var convertedSchedule = 0f
    val isPm = pmRegex.containsMatchIn(time)

    // Everything before the first colon, so "07:05 am" gives 7; a non-number gives null and adds
    // no hours.
    val hours = time.split(":")[0].toIntOrNull()
    // Input without a colon throws here, since index 1 does not exist.
    val minutes =
        amPmRegex.replace(time.split(":")[1], "").trim().toIntOrNull()

    hours?.apply {
        // With a suffix, hours wrap at 12 before the pm offset: "12:45 pm" gives 0 + 12 + 0.75 =
        // 12.75, while "14:00" with no suffix keeps 14.
        convertedSchedule += if (amPmRegex.containsMatchIn(time)) this % 12 else this
        convertedSchedule += if (isPm) 12 else 0
    }
    minutes?.apply {
        // Minutes become a fraction of an hour, 45 giving 0.75.
        convertedSchedule += this / 60f
    }
    return convertedSchedule
}
