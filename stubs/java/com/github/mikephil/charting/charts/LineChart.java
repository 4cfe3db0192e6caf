/* Stand-in for MPAndroidChart (not served here), written for this app from its callers; not the library's code. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws its lines over the x range of the data and the left axis range, with the left axis line,
 * left axis labels, x labels and the description. Touch is switched but nothing reacts to it.
 */
public class LineChart extends View {
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis gets a range but is never drawn here, and no grid lines are drawn for any
     * axis; MPAndroidChart draws the right axis and the grid lines by default.
     */
    private final YAxis axisRight = new YAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private boolean touchEnabled = true;
    private LineData data;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dp = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setTextSize(10 * dp);
        textPaint.setColor(0xff000000);
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public LineData getData() {
        return data;
    }

    public LineData getLineData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Takes the axis ranges again from the data. */
    public void notifyDataSetChanged() {
        if (data == null || data.isEmpty()) return;
        xAxis.calculate(data.getXMin(), data.getXMax());
        // The left axis spans exactly the data's y range here, whereas MPAndroidChart's y axes add
        // 10 percent space above and below it by default.
        axisLeft.calculate(data.getYMin(), data.getYMax());
        axisRight.calculate(data.getYMin(), data.getYMax());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data the chart stays blank here, whereas MPAndroidChart writes its no-data text.
        if (data == null || data.isEmpty()) return;
        float textHeight = textPaint.getTextSize();
        float left = 4 * dp;
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            for (float value : labelValues(axisLeft)) {
                left = Math.max(left, textPaint.measureText(axisLeft.getValueFormatter().getFormattedValue(value)) + 8 * dp);
            }
        }
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        boolean xOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float top = 4 * dp + (xLabels && xOnTop ? textHeight + 4 * dp : 0);
        float bottom = getHeight() - 4 * dp - (xLabels && !xOnTop ? textHeight + 4 * dp : 0);
        float right = getWidth() - 8 * dp;
        if (right <= left || bottom <= top) return;

        textPaint.setTextAlign(Paint.Align.RIGHT);
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            for (float value : labelValues(axisLeft)) {
                float y = toY(value, top, bottom);
                canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(value), left - 4 * dp, y + textHeight / 3, textPaint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            linePaint.setColor(0xff808080);
            linePaint.setStrokeWidth(dp);
            canvas.drawLine(left, top, left, bottom, linePaint);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (xLabels) {
            float y = xOnTop ? top - 4 * dp : bottom + 4 * dp + textHeight;
            for (float value : labelValues(xAxis)) {
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(value), toX(value, left, right), y, textPaint);
            }
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            Path path = new Path();
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                float x = toX(entry.getX(), left, right);
                float y = toY(entry.getY(), top, bottom);
                if (j == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * dp);
            canvas.drawPath(path, linePaint);
        }
        if (description.isEnabled() && description.getText() != null && !description.getText().isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), right, bottom - 4 * dp, textPaint);
        }
    }

    /**
     * Labels are spread evenly from the axis minimum to its maximum whether or not the count was
     * forced; MPAndroidChart does that only when forced and otherwise picks rounded steps.
     */
    private float[] labelValues(AxisBase axis) {
        int count = axis.getLabelCount();
        float[] values = new float[count];
        float step = (axis.getAxisMaximum() - axis.getAxisMinimum()) / (count - 1);
        for (int i = 0; i < count; i++) values[i] = axis.getAxisMinimum() + i * step;
        return values;
    }

    private float toX(float value, float left, float right) {
        return left + (value - xAxis.getAxisMinimum()) / (xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) * (right - left);
    }

    private float toY(float value, float top, float bottom) {
        return bottom - (value - axisLeft.getAxisMinimum()) / (axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum()) * (bottom - top);
    }
}
