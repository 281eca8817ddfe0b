// Stand-in for MPAndroidChart's LineChart (unserved library): draws each data set as a polyline.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import java.util.List;

public class LineChart extends Chart<LineData> implements LineDataProvider {
    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public LineData getLineData() { return getData(); }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getData() == null) return;
        for (LineDataSet set : getData().getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            List<Entry> values = set.getValues();
            // Only straight segments are drawn, and the set's mode, circle, fill and highlight
            // settings are ignored, unlike the library.
            for (int i = 1; i < values.size(); i++) {
                float[] a = point(values.get(i - 1).getX(), values.get(i - 1).getY());
                float[] b = point(values.get(i).getX(), values.get(i).getY());
                canvas.drawLine(a[0], a[1], b[0], b[1], paint);
            }
        }
    }
}
