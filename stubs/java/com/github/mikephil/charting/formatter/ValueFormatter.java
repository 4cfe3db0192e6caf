/* Stand-in for MPAndroidChart (not served here), written for this app from its callers; not the library's code. */
package com.github.mikephil.charting.formatter;

/** Turns an axis value into its label. */
public class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
