/* Stand-in for MPAndroidChart (not served here), written for this app from its callers; not the library's code. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * An axis: its range (taken from the data unless set), label count and how it is drawn. Labels
 * are spread evenly over the range and written by the value formatter.
 */
public abstract class AxisBase extends ComponentBase {
    /** Decimal digits the default labels need for the current label step. */
    public int mDecimals;
    private ValueFormatter valueFormatter;
    private boolean drawLabels = true;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private int labelCount = 6;
    private boolean forceLabels;
    private boolean customMaximum;
    private float axisMaximum;
    private float axisMinimum;

    public ValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            valueFormatter = new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.format(java.util.Locale.ROOT, "%." + mDecimals + "f", value);
                }
            };
        }
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** With force, exactly count labels from the minimum to the maximum, both included. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float maximum) {
        customMaximum = true;
        axisMaximum = maximum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** Takes the range from the data, keeping a maximum that was set. */
    public void calculate(float dataMin, float dataMax) {
        axisMinimum = dataMin;
        if (!customMaximum) axisMaximum = dataMax;
        if (axisMaximum <= axisMinimum) axisMaximum = axisMinimum + 1f;
        float step = (axisMaximum - axisMinimum) / (labelCount - 1);
        mDecimals = step < 1 ? (int) Math.ceil(-Math.log10(step)) : 0;
    }
}
