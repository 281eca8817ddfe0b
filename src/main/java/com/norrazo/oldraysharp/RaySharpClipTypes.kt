/*
 * Maps record type codes to an icon and a label resource. Each code is a single bit flag, except
 * ALL_RECORD, which has every bit set. The class also supplies a default filter that turns on
 * every single-bit type.
 */
package com.norrazo.oldraysharp

import com.norrazo.R

class RaySharpClipTypes {

    companion object {
        /**
         * All 32 bits are set, so as an Int this equals -1.
         */
        const val ALL_RECORD = 0xffffffff.toInt()
        const val NORMAL_RECORD = 0x00000001
        const val ALARM_RECORD = 0x00000002
        const val MOTION_RECORD = 0x00000004
        const val PIR_RECORD = 0x00010000
        const val INTELLIGENCE_RECORD = 0x00000080
        /**
         * Matches whole values, not bits. A null or a combined mask such as 0x3 falls to the else
         * branch and gets the PIR icon. getStringId falls back to the PIR label in the same way.
         */
        fun getDrawableId(type: Int?) = when (type) {
            ALL_RECORD -> R.drawable.ic_all_record
            NORMAL_RECORD -> R.drawable.ic_normal_record
            ALARM_RECORD -> R.drawable.ic_alarm_record
            MOTION_RECORD -> R.drawable.ic_motion_record
            PIR_RECORD -> R.drawable.ic_pir_record2
            INTELLIGENCE_RECORD -> R.drawable.ic_intelligence_record
            else -> R.drawable.ic_pir_record2
        }
        fun getStringId(type: Int?) = when (type) {
            ALL_RECORD -> R.string.event_type_all
            NORMAL_RECORD -> R.string.event_type_normal
            ALARM_RECORD -> R.string.event_type_alarm
            MOTION_RECORD -> R.string.event_type_motion
            PIR_RECORD -> R.string.event_type_pir
            INTELLIGENCE_RECORD -> R.string.event_type_intelligence
            else -> R.string.event_type_pir
        }

        /**
         * This is a getter, so each read builds a new read-only map. ALL_RECORD is left out
         * because it does not name a single type.
         */
        val defaultFilterList: Map<Int, Boolean>
            get() = mapOf(
                NORMAL_RECORD to true,
                ALARM_RECORD to true,
                MOTION_RECORD to true,
                PIR_RECORD to true,
                INTELLIGENCE_RECORD to true
            )
    }

}
