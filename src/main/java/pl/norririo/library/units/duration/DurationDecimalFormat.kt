package pl.norririo.library.units.duration

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Number formats for durations: [format] keeps at most one decimal (1.5 h gives "1.5"),
 * [format0before] pads to two digits (5 gives "05").
 */
class DurationDecimalFormat {
    private val decimalFormat = DecimalFormat("0.#", DecimalFormatSymbols(Locale.US))
    private val twoDigitsFormat = DecimalFormat("00", DecimalFormatSymbols(Locale.US))

    fun format(value: Double): String = decimalFormat.format(value)

    fun format0before(value: Int): String = twoDigitsFormat.format(value.toLong())
}
