/*
 * Formats chart axis values with a fixed number of decimal places, built once into a DecimalFormat
 * pattern.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.graph

import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.DecimalFormat

class AxisValueFormatter(val decimalDigits: Int) : ValueFormatter() {
    private val mFormat: DecimalFormat

    init {
        val buffer = StringBuffer()
        if (decimalDigits > 0) {
            var i = 0
            // For decimalDigits 2 the first pass appends a dot and a zero and the second another
            // zero, giving ###########0.00; for zero or less the pattern has no fraction, so
            // values print as whole numbers.
            do {
                if (i++ == 0) {
                    buffer.append(".")
                }
                buffer.append("0")
            } while (i < decimalDigits)
        }
        val format = "###########0$buffer"
        mFormat = DecimalFormat(format)
    }

    override fun getFormattedValue(value: Float): String {
        return mFormat.format(value.toDouble())
    }
}
