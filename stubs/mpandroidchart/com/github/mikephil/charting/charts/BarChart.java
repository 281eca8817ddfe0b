// Stand-in for MPAndroidChart's BarChart (unserved library): draws each entry as a plain bar.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends Chart<BarData> {
    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getData() == null) return;
        for (BarDataSet set : getData().getDataSets()) {
            paint.setColor(set.getColor());
            for (BarEntry entry : set.getValues()) {
                // Bars here are 0.8 wide in x, and a stack is drawn as one bar in one colour; the
                // library's default bar width is 0.85, and it colours each part of a stack.
                float[] topLeft = point(entry.getX() - 0.4f, entry.getY());
                float[] bottomRight = point(entry.getX() + 0.4f, 0f);
                canvas.drawRect(topLeft[0], topLeft[1], bottomRight[0], bottomRight[1], paint);
            }
        }
    }
}
