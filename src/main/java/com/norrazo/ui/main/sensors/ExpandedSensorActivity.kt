/*
 * Shows a device's sensor screen with a styled line chart of randomly generated points above a
 * list of rows. onCreate reads the Device from the intent, titles the toolbar, configures the
 * chart through setGraph (which ends by calling setData), then attaches the RecyclerView. onResume
 * replays the chart animation each time. The points come from Math.random, so each new instance
 * draws a different curve.
 */
package com.norrazo.ui.main.sensors

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.norrazo.R
import com.norrazo.databinding.ActivityExpandedSensorBinding
import com.norrazo.network.models.devices.Device
import com.norrazo.utilities.DayAxisValueFormatter
import com.norrazo.utilities.ToolbarUtils

class ExpandedSensorActivity : AppCompatActivity() {

    /**
     * Inflated on first access, which is setContentView in onCreate; every later access reuses the
     * same binding.
     */
    private val binding: ActivityExpandedSensorBinding by lazy { ActivityExpandedSensorBinding.inflate(layoutInflater) }

    private lateinit var device: Device

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The intent must carry a Device keyed by this activity's simple class name. If it is
        // absent, device stays unset and reading it on the next line throws.
        intent.getParcelableExtra<Device>(javaClass.simpleName)?.let { device = it }
        // Uses the string resource title when the device has no name.
        ToolbarUtils.setActionToolbarWithBack(supportActionBar, device.name ?: getString(R.string.expanded_live_view_sensor_title))
        setGraph()
        setRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Replays a 2000 ms animation on both axes every time the activity returns to the
        // foreground, not only on first display.
        binding.expandedSensorGraph.animateXY(2000, 2000)
        binding.expandedSensorGraph.invalidate()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's Up arrow acts as Back, and the result of super is still returned for
            // every item.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setGraph() {
        binding.expandedSensorGraph.setBackgroundColor(ContextCompat.getColor(this, R.color.passive_blue_background))
        val xAxis: XAxis = binding.expandedSensorGraph.xAxis
        xAxis.setLabelCount(6, false)
        xAxis.textColor = Color.WHITE
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.axisLineColor = Color.WHITE
        val xAxisFormatter: ValueFormatter = DayAxisValueFormatter(binding.expandedSensorGraph)
        xAxis.valueFormatter = xAxisFormatter
        val leftAxis: YAxis = binding.expandedSensorGraph.axisLeft
        leftAxis.setLabelCount(6, false)
        leftAxis.textColor = Color.WHITE
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.setDrawGridLines(false)
        leftAxis.axisLineColor = Color.WHITE
        // Only the left axis is shown; the right axis and the description text are turned off.
        binding.expandedSensorGraph.axisRight.isEnabled = false
        binding.expandedSensorGraph.description.isEnabled = false
        val l: Legend = binding.expandedSensorGraph.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        l.setDrawInside(false)
        l.form = Legend.LegendForm.LINE
        l.textColor = Color.WHITE
        // Requests 90 points, since (60 * 1.5).toInt() is 90, each with a y value from 0 up to but
        // not including 31.
        setData((60 * 1.5).toInt(), 30f)
    }

    /**
     * Builds count entries at x = 0 through count - 1, each with a random y in [0, range + 1). It
     * then swaps them into the chart's existing first data set, or creates and styles a new one.
     */
    private fun setData(count: Int, range: Float) {
        val start = 0
        val values = ArrayList<Entry>()
        var i = start
        while (i < start + count) {
            val `val` = (Math.random() * (range + 1)).toFloat()
            values.add(Entry(i.toFloat(), `val`))
            i++
        }
        val set1: LineDataSet
        // Reuses data set 0 when the chart already holds data, and tells both the data and the
        // chart to recompute. Since setData runs once from onCreate on a fresh chart, the else
        // branch is taken.
        if (binding.expandedSensorGraph.data != null &&
            binding.expandedSensorGraph.data.dataSetCount > 0
        ) {
            set1 = binding.expandedSensorGraph.data.getDataSetByIndex(0) as LineDataSet
            set1.values = values
            binding.expandedSensorGraph.data.notifyDataChanged()
            binding.expandedSensorGraph.notifyDataSetChanged()
        } else {
            set1 = LineDataSet(values, "Motion triggers")
            set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set1.cubicIntensity = 0.2f
            set1.setDrawFilled(true)
            // With circles off, the circle radius and colour set below are not drawn.
            set1.setDrawCircles(false)
            set1.lineWidth = 1.8f
            set1.circleRadius = 4f
            set1.setCircleColor(Color.WHITE)
            set1.highLightColor = Color.rgb(244, 117, 117)
            set1.color = Color.WHITE
            set1.fillColor = Color.WHITE
            set1.fillAlpha = 100
            set1.setDrawHorizontalHighlightIndicator(false)
            // Fills the area under the line down to the left axis's minimum value.
            set1.fillFormatter =
                IFillFormatter { dataSet, dataProvider -> binding.expandedSensorGraph.axisLeft.axisMinimum }
            val data = LineData(set1)
            data.setValueTextSize(9f)
            // Point values are not drawn, so the text size set above does not show.
            data.setDrawValues(false)
            binding.expandedSensorGraph.data = data
        }
    }

    private fun setRecyclerView() {
        binding.expandedSensorRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.expandedSensorRecyclerView.adapter = ExpandedSensorAdapter()
    }

    /**
     * Always reports 50 items and inflates view_holder_expanded_sensor for each holder. onBind
     * sets nothing, so every row shows the layout exactly as inflated.
     */
    class ExpandedSensorAdapter : RecyclerView.Adapter<ExpandedSensorViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpandedSensorViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_expanded_sensor, parent, false)
            return ExpandedSensorViewHolder(view)
        }

        override fun getItemCount(): Int {
            return 50
        }

        override fun onBindViewHolder(holder: ExpandedSensorViewHolder, position: Int) {
            holder.onBind()
        }

    }

    class ExpandedSensorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind() {

        }
    }

}
