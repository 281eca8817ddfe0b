/*
 * Takes a device's timezone name and looks it up by exact match in the RS timezone list. When a
 * match is found, its timezone goes to MainRepository's mismatch check.
 */
package com.norrazo.ui.main

import com.norrazo.network.models.devices.Device
import com.norrazo.utilities.TimezoneUtils

import timber.log.Timber

internal class GetRsTimezoneCallback(
        private val device: Device
) : (String?) -> Unit {

    override fun invoke(timezoneString: String?) {

        val foundTimezone = TimezoneUtils.rSTimezoneList.find {
            it.timezoneName == timezoneString
        }
        // A null or unlisted name matches nothing and is dropped silently.
        foundTimezone?.run {
            Timber.i("RSLogs: Timezone for ${device.name} is $foundTimezone")
            MainRepository.checkTimezoneMismatch(foundTimezone.timezone)
        }

    }

}
