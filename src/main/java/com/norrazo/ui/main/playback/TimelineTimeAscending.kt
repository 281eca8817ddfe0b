/*
 * Orders timeline entries by ascending time; both arguments are cast to TimelineItem, so other
 * types throw ClassCastException.
 */
package com.norrazo.ui.main.playback

import java.util.Comparator
import kotlin.comparisons.compareValues

/** Compare timeline entries by time ascending */
class TimelineTimeAscending<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues(
        (a as TimelineItem).time,
        (b as TimelineItem).time,
    )
}
