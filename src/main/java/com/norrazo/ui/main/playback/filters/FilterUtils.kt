/*
 * Maps each event type to the string resource shown as its label in the event-type filter rows.
 */
package com.norrazo.ui.main.playback.filters

import com.norrazo.R

class FilterUtils {
    companion object {
        /**
         * Returns a string resource ID rather than text; callers resolve it with stringResource.
         */
        fun getFilterEventTypeTextResource(filterEventType: FilterEventType): Int {
            // The when has no else branch, so adding a FilterEventType constant will not compile
            // until it gets a label here; note that PIR is labelled with the motion string.
            return when (filterEventType) {
                FilterEventType.ALL -> R.string.event_type_all
                FilterEventType.PERSON -> R.string.event_type_person
                FilterEventType.NORMAL -> R.string.event_type_normal
                FilterEventType.ALARM -> R.string.event_type_alarm
                FilterEventType.INTELLIGENCE -> R.string.event_type_intelligence
                FilterEventType.PIR -> R.string.event_type_motion
                FilterEventType.PET -> R.string.event_type_pet
                FilterEventType.CAR -> R.string.event_type_car
                FilterEventType.PACKAGE -> R.string.event_type_package
                FilterEventType.FACE -> R.string.event_type_face
                FilterEventType.RING -> R.string.event_type_ring
                FilterEventType.CUSTOM_MATCH -> R.string.event_custom_match
                FilterEventType.MANUAL_RECORDING -> R.string.event_type_manual_record
            }
        }
    }
}
