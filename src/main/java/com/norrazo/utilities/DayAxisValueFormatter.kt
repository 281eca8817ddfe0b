/*
 * Turns an x value on a day-counted chart axis into a short date label by counting how many days
 * it lies before the chart's largest x value and stepping back that many days from now.
 */
package com.norrazo.utilities

import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Labels an x axis counted in days: the chart's last x value is today, each step before it a day
 * earlier.
 */
class DayAxisValueFormatter(private val chart: Chart<*>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // Example: with xMax 30 and value 27, daysBack is 3; while the chart has no data the value
        // is measured against itself, giving 0, today. toInt() truncates, so 27.5 against 30 gives
        // 2.
        val daysBack = ((chart.data?.xMax ?: value) - value).toInt()
        // Starts from the current moment on every call, and adding to DAY_OF_YEAR rolls over month
        // and year ends.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -daysBack) }
        // A new formatter per label in the default locale: abbreviated month name then day of
        // month, with no year.
        return SimpleDateFormat("MMM d", Locale.getDefault()).format(day.time)
    }
}
