/*
 * Checks TimezoneUtils' RaySharp zone list in both directions, and that getRSTimezone() with no
 * argument follows the phone's default zone. The default is saved when the instance is made and
 * restored after every test, because the pairing test changes it.
 */
package com.norrazo.utilities

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.util.TimeZone

@RunWith(AndroidJUnit4::class)
class TimezoneUtilsTest {

    private val saved = TimeZone.getDefault()

    @After
    fun restore() = TimeZone.setDefault(saved)

    @Test
    fun everyRaySharpZoneNameConvertsToAnOffsetThatLeadsBackToIt() {
        // The RaySharp settings show the device's zone by its name in rSTimezoneList and pairing
        // sends getRSTimezone of the phone's offset: the two directions must agree on each entry.
        for (entry in TimezoneUtils.rSTimezoneList) {
            // For this to hold, no two entries may share an offset, or the name found for that
            // offset would differ from one of them.
            assertEquals(entry.timezoneName, TimezoneUtils.getRSTimezone(TimezoneUtils.convertRSTimezoneToFloat(entry.timezoneName)))
        }
        // An offset between entries takes the next one up.
        assertEquals("(GMT-4:00) Atlantic Time (Canada)", TimezoneUtils.getRSTimezone(-4.2f))
    }

    @Test
    fun pairingSendsThePhonesZoneIncludingQuarterHours() {
        // Kathmandu is 5 hours 45 minutes ahead of GMT, so the name found must convert back to
        // 5.75; Kolkata's 5:30 gives 5.5.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kathmandu"))
        val name = TimezoneUtils.getRSTimezone()
        assertEquals(5.75f, TimezoneUtils.convertRSTimezoneToFloat(name))
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        assertEquals(5.5f, TimezoneUtils.convertRSTimezoneToFloat(TimezoneUtils.getRSTimezone()))
    }
}
