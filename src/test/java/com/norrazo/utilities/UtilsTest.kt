/*
 * Checks that a device password encoded by Utils.getEncryptedPassword is decoded by
 * getDVRCredentials into "user:password", URL-encoded or not depending on the device type. It also
 * checks that unencoded or null passwords pass through getDecryptedPassword unchanged, and that
 * getTimeZoneString turns each offset in TimezoneUtils' two lists back into its code.
 */
package com.norrazo.utilities

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.network.models.devices.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class UtilsTest {

    @Test
    fun aDevicePasswordEncodedAtPairingIsReadBackAsTheDvrCredentials() {
        // Pairing stores Utils.getEncryptedPassword(..) as the device's password; the streams
        // log in with getDVRCredentials. The random letter and its position vary per call, so
        // both a one-digit and a two-digit length are tried many times.
        for (password in listOf("pa55", "Adm1n#pass&more")) {
            repeat(30) {
                val stored = Utils.getEncryptedPassword(password)!!
                assertNotEquals(password, stored)
                // Types 82, 84 and 90 send the credentials URL-encoded, the others as they are.
                assertEquals("admin:" + java.net.URLEncoder.encode(password, "utf-8"),
                    Utils.getDVRCredentials(Device(type = 90, deviceUser = "admin", devicePswd = stored)))
                assertEquals("admin:$password",
                    Utils.getDVRCredentials(Device(type = 100, deviceUser = "admin", devicePswd = stored)))
            }
        }
        // A short password that was stored without encoding is used as it is; none stays none.
        assertEquals("123456", Utils.getDecryptedPassword("123456"))
        assertNull(Utils.getDecryptedPassword(null))
        // Type 80 takes its credentials from the device id: six characters each, lowercased.
        assertEquals("abcdef:123456",
            Utils.getDVRCredentials(Device(type = 80, deviceId = "ABCDEF123456_X", devicePswd = "unused")))
    }

    @Test
    fun theTimezoneStringSentAtPairingMatchesEveryOffsetTheTimezoneListsOffer() {
        // The pairing requests send getTimeZoneString of the phone's offset; the settings lists
        // name the same offsets as "+HHMM"/"-HHMM" codes, half and quarter hours included.
        val codes = (TimezoneUtils.timezoneList + TimezoneUtils.dayLightSavingsTimezoneList).map { it.timezone }.toSet()
        for (code in codes) {
            val sign = if (code[0] == '-') -1 else 1
            // "+0545" gives (5 * 60 + 45) * 60_000 = 20,700,000 ms and "-0330" gives -12,600,000;
            // any first character other than '-' counts as plus.
            val millis = sign * (code.substring(1, 3).toInt() * 60 + code.substring(3, 5).toInt()) * 60_000
            assertEquals(code, Utils.getTimeZoneString(millis))
        }
    }
}
