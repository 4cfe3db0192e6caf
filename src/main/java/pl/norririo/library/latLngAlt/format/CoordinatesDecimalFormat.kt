package pl.norririo.library.latLngAlt.format

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Formats the last part of a coordinate with at most three decimals and a dot separator.
 */
class CoordinatesDecimalFormat {
    private val decimalFormat = DecimalFormat("0.###", DecimalFormatSymbols(Locale.US))

    fun format(value: Double): String = decimalFormat.format(value)
}
