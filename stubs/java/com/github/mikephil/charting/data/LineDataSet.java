/* Stand-in for MPAndroidChart (not served here), written for this app from its callers; not the library's code. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** One line; its value range is worked out on creation and on notifyDataSetChanged. */
public class LineDataSet implements ILineDataSet {
    private List<Entry> values;
    private final String label;
    private float lineWidth = 1f;
    private int color = 0xff8ceaff;
    private boolean drawValues = true;
    private boolean drawIcons = true;
    private boolean drawCircles = true;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
        notifyDataSetChanged();
    }

    public List<Entry> getValues() {
        return values;
    }

    public void setValues(List<Entry> values) {
        this.values = values;
    }

    public String getLabel() {
        return label;
    }

    public void notifyDataSetChanged() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (Entry entry : values) {
            xMin = Math.min(xMin, entry.getX());
            xMax = Math.max(xMax, entry.getX());
            yMin = Math.min(yMin, entry.getY());
            yMax = Math.max(yMax, entry.getY());
        }
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public float getXMin() {
        return xMin;
    }

    @Override
    public float getXMax() {
        return xMax;
    }

    @Override
    public float getYMin() {
        return yMin;
    }

    @Override
    public float getYMax() {
        return yMax;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Value labels at the points are not drawn by the stand-in; the switch is kept. */
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /** Entry icons are not drawn by the stand-in; the switch is kept. */
    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    /** Point circles are not drawn by the stand-in; the switch is kept. */
    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }
}
