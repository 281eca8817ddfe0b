/*
 * Each call builds a new MutableLiveData, so holders made by separate calls never share an event
 * type choice.
 */
package com.norrazo.ui.main.playback

import androidx.lifecycle.MutableLiveData
import com.norrazo.ui.main.playback.filters.FilterEventType

/**
 * Creates the event type filter state, starting at ALL.
 */
object FilterEventTypeInitializer : () -> MutableLiveData<FilterEventType> {
    override fun invoke(): MutableLiveData<FilterEventType> {
        return MutableLiveData(FilterEventType.ALL)
    }
}
