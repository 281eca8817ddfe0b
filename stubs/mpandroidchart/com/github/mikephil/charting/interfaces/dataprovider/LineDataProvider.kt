// Stand-in for MPAndroidChart's LineDataProvider (unserved library).
package com.github.mikephil.charting.interfaces.dataprovider

import com.github.mikephil.charting.data.LineData

interface LineDataProvider {
    val lineData: LineData?
}
