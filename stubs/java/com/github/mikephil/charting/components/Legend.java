/* Stand-in for MPAndroidChart (not served here), written for this app from its callers; not the library's code. */
package com.github.mikephil.charting.components;

/** The legend is not drawn by the stand-in; it is only switched on or off. */
public class Legend extends ComponentBase {
}
