package com.norrazo.ui.main.playback

import kotlin.comparisons.compareValues

/** Sorting clips by time in descending order. */
class TimelineItemTimeComparator<T : Any> : Comparator<T> {
    /**
     * Arguments are swapped so later times sort first; a non-TimelineItem argument throws
     * ClassCastException.
     */
    override fun compare(o1: T, o2: T) = compareValues((o2 as TimelineItem).time, (o1 as TimelineItem).time)
}
