// Stand-in for MPAndroidChart's Chart base (unserved library): a plain View with the called members.
// Java, so that getData() is read from Kotlin as the library's platform type.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {
    /**
     * The axes, legend and description only hold their settings and nothing draws them, whereas
     * the library renders each one.
     */
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] offsets = new float[4];
    private T data;

    public Chart(Context context) { this(context, null); }
    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; notifyDataSetChanged(); }
    public void clear() { setData(null); }
    public void notifyDataSetChanged() { invalidate(); }
    /**
     * The chart redraws at once with no animation, whereas the library animates over the given
     * durations.
     */
    public void animateXY(int durationX, int durationY) { invalidate(); }
    /**
     * Touch settings are ignored because this view handles no gestures, whereas the library zooms
     * and pans by touch.
     */
    public void setScaleEnabled(boolean enabled) {}
    public void setDoubleTapToZoomEnabled(boolean enabled) {}
    public void setScaleYEnabled(boolean enabled) {}
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsets[0] = left; offsets[1] = top; offsets[2] = right; offsets[3] = bottom;
    }

    private static float or(float value, float fallback) { return Float.isNaN(value) ? fallback : value; }

    /** The drawing area's point for a value pair, inside the offsets and the axes' limits. */
    protected float[] point(float x, float y) {
        float minX = or(xAxis.getAxisMinimum(), 0f), maxX = or(xAxis.getAxisMaximum(), data.getXMax() + 1);
        float minY = or(axisLeft.getAxisMinimum(), 0f);
        float maxY = Math.max(Math.max(or(axisLeft.getAxisMaximum(), data.getYMax()), data.getYMax()), minY + 1);
        float w = getWidth() - offsets[0] - offsets[2], h = getHeight() - offsets[1] - offsets[3];
        return new float[] { offsets[0] + (x - minX) / (maxX - minX) * w, offsets[1] + h - (y - minY) / (maxY - minY) * h };
    }
}
