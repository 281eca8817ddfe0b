// Stand-in for MPAndroidChart's ILineDataSet (unserved library).
package com.github.mikephil.charting.interfaces.datasets

interface ILineDataSet
