// Stand-in for MPAndroidChart's formatters (unserved library): the called members only.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

open class ValueFormatter {
    open fun getFormattedValue(value: Float): String = value.toString()
}

fun interface IFillFormatter {
    fun getFillLinePosition(dataSet: ILineDataSet, dataProvider: LineDataProvider): Float
}
