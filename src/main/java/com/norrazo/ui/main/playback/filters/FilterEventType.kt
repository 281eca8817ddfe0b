/*
 * The event categories playback can be narrowed to; the event-type rows treat ALL as selected
 * until another value is set.
 */
package com.norrazo.ui.main.playback.filters

enum class FilterEventType {
    ALL,
    PERSON,
    NORMAL,
    ALARM,
    INTELLIGENCE,
    PIR,
    PET,
    CAR,
    PACKAGE,
    FACE,
    RING,
    CUSTOM_MATCH,
    MANUAL_RECORDING
}
