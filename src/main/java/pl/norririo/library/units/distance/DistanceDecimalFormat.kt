package pl.norririo.library.units.distance

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Formats a distance value with at most one decimal and a dot separator, so 1.55 gives "1.6"
 * and 2.0 gives "2".
 */
class DistanceDecimalFormat {
    private val decimalFormat = DecimalFormat("0.#", DecimalFormatSymbols(Locale.US))

    fun format(value: Double): String = decimalFormat.format(value)
}
