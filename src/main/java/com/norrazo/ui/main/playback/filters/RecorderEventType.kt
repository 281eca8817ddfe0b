/*
 * Gives each recorder event kind its own single-bit Int flag, so several kinds can be combined in
 * one mask and tested bit by bit.
 */
package com.norrazo.ui.main.playback.filters

enum class RecorderEventType (val flag : Int) {

    NORMAL(1),
    MOTION(1 shl 1),
    IOALARM(1 shl 2),
    SMART_PEA(1 shl 3),
    SMART_AVD(1 shl 4),
    SMART_OSC(1 shl 5),
    PERIMETER_ZONE(1 shl 6),
    PERIMETER_LINE(1 shl 7),
    GOODS_LOST_LEGACY(1 shl 8),
    PEDESTRIAN_VEHICLE_DETECTION(1 shl 9),
    FACE_DETECTION(1 shl 10),
    CROSS_COUNTING(1 shl 11),
    PIR_ALARM(1 shl 12),
    MANUAL(1 shl 13),
    SOUND(1 shl 14),
    OBJECT_DETECTED(1 shl 15),
    RING(1 shl 16),
    /**
     * Bit 31 is the Int sign bit, so this flag's value is negative.
     */
    MO_AND_IO_BIT(1 shl 31);
}
