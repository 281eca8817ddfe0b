/*
 * Lists the overwrite periods, each pairing a raw key string with a display string resource, and
 * maps a key back to its entry.
 */
package com.norrazo.ui.main.devices.storageinfo

import androidx.annotation.StringRes
import com.norrazo.R

enum class OverwriteFrequency(
    val key: String,
    @StringRes
    val resource: Int
) {
    OFF("Off", R.string.common_off),
    AUTO("Auto", R.string.auto),
    ONE_DAY("1Day", R.string.one_day),
    THREE_DAYS("3Days", R.string.three_days),
    SEVEN_DAYS("7Days", R.string.seven_days),
    FOURTEEN_DAYS("14Days", R.string.fourteen_days),
    THIRTY_DAYS("30Days", R.string.thirty_days),
    NINETY_DAYS("90Days", R.string.ninety_days);

    companion object {

        /**
         * A nicer way of finding an [OverwriteFrequency] for a given key
         */
        fun findFrequencyForKey(key: String?): OverwriteFrequency? {
            // Linear scan with an exact, case-sensitive match; a null or unknown key such as
            // "2Days" returns null.
            for (overwriteFrequency in entries) {
                if (overwriteFrequency.key == key) {
                    return overwriteFrequency
                }
            }
            return null
        }
    }
}
