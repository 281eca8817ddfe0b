// Stand-in for MPAndroidChart's entries, data sets and chart data (unserved library): the called members only.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

open class Entry(var x: Float, open var y: Float)

/** A stacked bar: y is the sum of the stack. */
class BarEntry(x: Float, val yVals: FloatArray) : Entry(x, yVals.sum())

abstract class DataSet<T : Entry>(values: List<T>, val label: String) {
    var values: List<T> = values
        set(value) { field = value; calcMinMax() }
    /**
     * Setting color leaves colors untouched here, whereas the library's setColor replaces the
     * whole colour list with that one colour.
     */
    var color = Color.BLACK
    var colors: List<Int> = listOf(Color.BLACK)
        private set
    var drawValues = true
        private set
    var drawIcons = true
        private set
    var xMax = 0f; private set
    var yMax = 0f; private set
    var yMin = 0f; private set

    init { calcMinMax() }

    fun calcMinMax() {
        xMax = values.maxOfOrNull { it.x } ?: 0f
        yMax = values.maxOfOrNull { it.y } ?: 0f
        yMin = values.minOfOrNull { it.y } ?: 0f
    }

    fun setColors(colors: List<Int>) { this.colors = colors; color = colors.firstOrNull() ?: color }
    fun setDrawValues(enabled: Boolean) { drawValues = enabled }
    fun setDrawIcons(enabled: Boolean) { drawIcons = enabled }
}

class BarDataSet(values: List<BarEntry>, label: String) : DataSet<BarEntry>(values, label) {
    var stackLabels: Array<String> = emptyArray()
}

class LineDataSet(values: List<Entry>, label: String) : DataSet<Entry>(values, label), ILineDataSet {
    enum class Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }
    var mode = Mode.LINEAR
    var cubicIntensity = 0.2f
    /**
     * The default width here is 1, whereas the library starts at 2.5.
     */
    var lineWidth = 1f
    var circleRadius = 4f
    var highLightColor = Color.rgb(255, 187, 115)
    var fillColor = Color.rgb(140, 234, 255)
    var fillAlpha = 85
    var fillFormatter: IFillFormatter? = null
    var drawFilled = false; private set
    var drawCircles = true; private set
    var circleColor = Color.rgb(140, 234, 255); private set
    var drawHorizontalHighlightIndicator = true; private set

    fun setDrawFilled(enabled: Boolean) { drawFilled = enabled }
    fun setDrawCircles(enabled: Boolean) { drawCircles = enabled }
    fun setCircleColor(color: Int) { circleColor = color }
    fun setDrawHorizontalHighlightIndicator(enabled: Boolean) { drawHorizontalHighlightIndicator = enabled }
}

open class ChartData<T : DataSet<*>>(vararg sets: T) {
    val dataSets: List<T> = sets.toList()
    val dataSetCount get() = dataSets.size
    var valueTextSize = 10f; private set
    var drawValues = true; private set
    var yMax = 0f; private set
    var yMin = 0f; private set
    var xMax = 0f; private set

    init { notifyDataChanged() }

    fun getDataSetByIndex(index: Int): T = dataSets[index]

    fun notifyDataChanged() {
        dataSets.forEach { it.calcMinMax() }
        yMax = dataSets.maxOfOrNull { it.yMax } ?: 0f
        yMin = dataSets.minOfOrNull { it.yMin } ?: 0f
        xMax = dataSets.maxOfOrNull { it.xMax } ?: 0f
    }

    fun setValueTextSize(size: Float) { valueTextSize = size }
    fun setDrawValues(enabled: Boolean) { drawValues = enabled }
}

class BarData(vararg sets: BarDataSet) : ChartData<BarDataSet>(*sets)
class LineData(vararg sets: LineDataSet) : ChartData<LineDataSet>(*sets)
