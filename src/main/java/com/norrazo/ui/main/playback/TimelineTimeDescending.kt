/*
 * Orders timeline entries by descending time by comparing b's time against a's, the reverse of
 * TimelineTimeAscending.
 */
package com.norrazo.ui.main.playback

import java.util.Comparator
import kotlin.comparisons.compareValues

/** Compare timeline entries by time descending */
class TimelineTimeDescending<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues(
        (b as TimelineItem).time,
        (a as TimelineItem).time,
    )
}
