/*
 * Maps recording-type codes to their label string and icon drawable resources, and builds the
 * default event-type filter. Each code other than ALL_RECORD is a single bit. getStringId and
 * getDrawableId match only exact codes, so any of these falls back to the PIR resources: null, an
 * unknown code, or several bits combined.
 */
package com.norrazo.raysharp

import com.norrazo.R

class RaySharpClipTypes {

    companion object {
        /**
         * Not a bit value. It has its own label and icon but is left out of the default filter.
         */
        const val ALL_RECORD = -1

        /**
         * 普通录像
         */
        const val NORMAL_RECORD = 0x01
        /**
         * 报警录像
         */
        const val ALARM_RECORD = 0x02
        /**
         * 移动录像
         */
        const val MOTION_RECORD = 0x04
        /**
         * 智能录像
         */
        const val INTELLIGENCE_RECORD = 128

        const val PIR_RECORD = 0x10000

        fun getStringId(type: Int?): Int{
            return when(type){
                ALL_RECORD -> R.string.event_type_all

                NORMAL_RECORD -> R.string.event_type_normal

                ALARM_RECORD -> R.string.event_type_alarm

                MOTION_RECORD -> R.string.event_type_motion

                PIR_RECORD -> R.string.event_type_pir

                INTELLIGENCE_RECORD -> R.string.event_type_intelligence

                else -> R.string.event_type_pir
            }
        }

        fun getDrawableId(type: Int?): Int{
            return when(type){
                ALL_RECORD -> R.drawable.ic_all_record

                NORMAL_RECORD -> R.drawable.ic_normal_record

                ALARM_RECORD -> R.drawable.ic_alarm_record

                MOTION_RECORD -> R.drawable.ic_motion_record

                PIR_RECORD -> R.drawable.ic_pir_record2

                INTELLIGENCE_RECORD -> R.drawable.ic_intelligence_record

                else -> R.drawable.ic_pir_record2
            }
        }

        /**
         * Returns a new map on each call, with every single-bit type enabled and ALL_RECORD
         * absent, so a caller can toggle entries without changing another caller's filter.
         */
        fun getDefaultFilterList(): MutableMap<Int, Boolean> {
            return mutableMapOf(
                    NORMAL_RECORD to true,
                    ALARM_RECORD to true,
                    MOTION_RECORD to true,
                    PIR_RECORD to true,
                    INTELLIGENCE_RECORD to true
            )
        }
    }
}
