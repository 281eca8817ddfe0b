/*
 * Opens the expanded sensor screen under Robolectric with a Device passed in its intent, then
 * checks the action bar title, the chart's single data set and the list's row count. A second
 * open, for a device with no name, checks the title the screen falls back to.
 */
package com.norrazo.ui.main.sensors

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.github.mikephil.charting.charts.LineChart
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** A sensor's expanded screen: its name as the title, the motion-trigger chart and the list below it. */
@RunWith(AndroidJUnit4::class)
class ExpandedSensorActivityTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * The device travels as an extra keyed by the screen's simple class name, and setup() drives
     * the screen through creation to resumed.
     */
    private fun open(device: Device) = Robolectric.buildActivity(
        ExpandedSensorActivity::class.java,
        Intent(context, ExpandedSensorActivity::class.java).putExtra(ExpandedSensorActivity::class.java.simpleName, device)
    ).setup().get()

    /**
     * The title sits in the action bar's custom view, not in its standard title.
     */
    private val ExpandedSensorActivity.barTitle get() =
        supportActionBar!!.customView.findViewById<TextView>(R.id.action_bar_text_title).text.toString()

    @Test
    fun theSensorShowsItsNameAChartOfTriggersAndItsRows() {
        val screen = open(Device(type = 300, name = "Hall sensor", deviceId = "sensor-1"))
        assertEquals("Hall sensor", screen.barTitle)
        val points = screen.findViewById<LineChart>(R.id.expanded_sensor_graph).data.getDataSetByIndex(0).values
        // There are 90 points, with x running 0 through 89 in order.
        assertEquals((0 until 90).map { it.toFloat() }, points.map { it.x })
        // Each y value lies between 0 inclusive and 31 exclusive.
        assertTrue(points.all { it.y >= 0f && it.y < 31f })
        assertEquals(50, screen.findViewById<RecyclerView>(R.id.expanded_sensor_recycler_view).adapter!!.itemCount)

        // A sensor with no name gets the screen's own title.
        assertEquals(context.getString(R.string.expanded_live_view_sensor_title), open(Device(type = 300)).barTitle)
    }
}
