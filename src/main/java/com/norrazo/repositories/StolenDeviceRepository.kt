/*
 * Flags door bell and BLE button devices whose MAC address appears in a bundled raw-resource list,
 * read once when INSTANCE is created; the companion function forwards to it.
 */
package com.norrazo.repositories

import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.utilities.DeviceTypes
import java.util.Locale
import kotlin.io.readLines
import timber.log.Timber

enum class StolenDeviceRepository {
    INSTANCE;

    private fun isStolen(deviceType: Int?, macAddress: String): Boolean {
        val special = deviceType == DeviceTypes.EVO_DOOR_BELL ||
                deviceType == DeviceTypes.BLE_BUTTON
        if (!special) return false

        // Upper-cases and strips colons, so aa:bb:cc matches a stored line AABBCC.
        val processedMacAddress = macAddress.uppercase(Locale.US).replace(":", "").trim()
        return stolenMacAddresses.contains(processedMacAddress)
    }

    private val stolenMacAddresses: List<String> = try {
        NorraZoApplication.application.resources.openRawResource(R.raw.special_devices).bufferedReader().readLines()
    } catch (exception: Exception) {
        // A read failure leaves the list empty, so every check returns false.
        Timber.e(exception)
        emptyList()
    }

    companion object {
        fun isStolen(deviceType: Int?, macAddress: String): Boolean {
            return INSTANCE.isStolen(deviceType, macAddress)
        }
    }
}
