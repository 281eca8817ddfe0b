// Stand-in for MPAndroidChart's chart components (unserved library): the called members only.
package com.github.mikephil.charting.components

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

open class ComponentBase {
    var isEnabled = true
    var textColor = Color.BLACK
}

open class AxisBase : ComponentBase() {
    var axisLineColor = Color.GRAY
    var valueFormatter: ValueFormatter = ValueFormatter()
    /**
     * An unset limit reads as NaN here, whereas the library's getter returns the range it computed
     * from the data.
     */
    var axisMinimum = Float.NaN
    var axisMaximum = Float.NaN

    fun resetAxisMaximum() { axisMaximum = Float.NaN }
    var labelCount = 6
        private set
    var forceLabels = false
        private set
    var drawGridLines = true
        private set

    /**
     * The count is stored as given, whereas the library clamps it to between 2 and 25.
     */
    fun setLabelCount(count: Int, force: Boolean = false) {
        labelCount = count
        forceLabels = force
    }

    fun setDrawGridLines(enabled: Boolean) { drawGridLines = enabled }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }
    var position = XAxisPosition.TOP
    var avoidFirstLastClipping = false
        private set

    fun setAvoidFirstLastClipping(enabled: Boolean) { avoidFirstLastClipping = enabled }
}

class YAxis : AxisBase() {
    enum class YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }
    var labelPosition = YAxisLabelPosition.OUTSIDE_CHART
        private set

    fun setPosition(position: YAxisLabelPosition) { labelPosition = position }
}

class Legend : ComponentBase() {
    enum class LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    enum class LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    enum class LegendOrientation { HORIZONTAL, VERTICAL }
    enum class LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }
    var verticalAlignment = LegendVerticalAlignment.BOTTOM
    var horizontalAlignment = LegendHorizontalAlignment.LEFT
    var orientation = LegendOrientation.HORIZONTAL
    var form = LegendForm.SQUARE
    var drawInside = false
        private set

    fun setDrawInside(value: Boolean) { drawInside = value }
}

class Description : ComponentBase() {
    var text = ""
}
