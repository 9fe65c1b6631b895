// Stand-in for MPAndroidChart's BarChart (the chart library isn't served): it holds the data, axis
// and legend it is given and draws each bar as a plain rectangle in its colour, scaled to 100.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Draws bars only: the legend, x-axis labels and value texts it holds are never drawn, and heights
 * scale to a fixed 100 rather than to the data, as the library's do.
 */
public class BarChart extends View {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint();
    private BarData data;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            return;
        }
        List<BarEntry> entries = data.getDataSet().getEntries();
        List<Integer> colors = data.getDataSet().getColors();
        float slot = getWidth() / (float) entries.size();
        for (int i = 0; i < entries.size(); i++) {
            paint.setColor(colors.isEmpty() ? 0xFF0D47A1 : colors.get(i % colors.size()));
            float height = getHeight() * Math.min(100f, entries.get(i).getY()) / 100f;
            float left = i * slot + slot * (1 - data.getBarWidth()) / 2;
            canvas.drawRect(left, getHeight() - height, left + slot * data.getBarWidth(), getHeight(), paint);
        }
    }
}
