/* Stand-in for MPAndroidChart (not served here), written for this app from its callers; not the library's code. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
