/*
 * Parses a cloud schedules payload with Gson and checks that each capitalised JSON field reaches
 * its SchedulesModel property.
 */
package com.norrazo.widgets.schedules

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class SchedulesModelTest {
    /** The schedules list reads the cloud's capitalised fields into the names the screens use. */
    @Test
    fun schedulesPayloadReadsIntoTheScreensNames() {
        val json = """{"Status":true,"Schedules":[{"Day":2,"Times":[{"Active":true,"Mode":"Night","ScheduleId":7,"Time":"22:30"}]}]}"""
        val model = Gson().fromJson(json, SchedulesModel::class.java)
        // single() requires exactly one day holding exactly one time.
        val time = model.schedules!!.single().times.single()
        assertEquals(true, model.status)
        assertEquals(2, model.schedules!!.single().day)
        assertEquals(listOf(true, "Night", 7, "22:30"), listOf(time.active, time.mode, time.scheduleId, time.time))
        // "22:30" becomes hours with the minutes as a fraction: 22 + 30 / 60 = 22.5.
        assertEquals(22.5f, time.convertedTime)
    }
}
