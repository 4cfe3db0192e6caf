/*
 * Renders a DigitalInformation as a short string in whichever unit suits its size. format compares
 * the byte count against the unit scales in order and passes the value to one helper per unit. The
 * kilobyte, megabyte and gigabyte helpers cut the number to maxPrecision decimals through
 * withPrecision. Bytes are printed as a whole number, and terabytes use the full Double text.
 */
package pl.norririo.library.units.digitalInformation.formatter

import pl.norririo.library.units.digitalInformation.DigitalInformation
import pl.norririo.library.units.digitalInformation.DigitalInformationUnit

public object DigitalInformationFormatter {
    /**
     * Ranges are closed and checked in order, so a size that lies exactly on a boundary falls into
     * the smaller unit.
     */
    private val bytesRange = 0.0..DigitalInformationUnit.KILOBYTE.scale
    private val kilobytesRange =
        DigitalInformationUnit.KILOBYTE.scale..DigitalInformationUnit.MEGABYTE.scale
    private val megaBytesRange =
        DigitalInformationUnit.MEGABYTE.scale..DigitalInformationUnit.GIGABYTE.scale
    private val gigaBytesRange =
        DigitalInformationUnit.GIGABYTE.scale..DigitalInformationUnit.TERABYTE.scale

    public fun format(digitalInformation: DigitalInformation, maxPrecision: Int = 2): String {
        // Anything that matches no range, including negative and NaN sizes, reaches the terabyte
        // branch.
        return when {
            digitalInformation.inBytes in bytesRange -> bytesString(
                digitalInformation
            )
            digitalInformation.inBytes in kilobytesRange -> kilobytesString(
                digitalInformation, maxPrecision
            )
            digitalInformation.inBytes in megaBytesRange -> mbString(
                digitalInformation, maxPrecision
            )
            digitalInformation.inBytes in gigaBytesRange -> gigaBytesString(
                digitalInformation, maxPrecision
            )
            else -> terabytesString(
                digitalInformation
            )
        }
    }

    private fun terabytesString(digitalInformation: DigitalInformation): String =
        digitalInformation.inTerabytes.toString() + "TB"

    private fun gigaBytesString(
        digitalInformation: DigitalInformation,
        maxPrecision: Int,
    ): String =
        digitalInformation.inGigabytes.withPrecision(maxPrecision) + "GB"

    private fun kilobytesString(
        digitalInformation: DigitalInformation,
        maxPrecision: Int,
    ) = digitalInformation.inKilobytes.withPrecision(maxPrecision) + "kB"


    private fun bytesString(digitalInformation: DigitalInformation) = digitalInformation
        .inWholeBytes.toString() + "B"

    private fun mbString(
        digitalInformation: DigitalInformation,
        maxPrecision: Int,
    ) = digitalInformation
        .inMegabytes.withPrecision(maxPrecision) + "MB"

    /**
     * Truncates rather than rounds: 1.5678 with precision 2 gives "1.56", while 2.0 gives "2"
     * because its only decimal, "0", is dropped.
     */
    private fun Double.withPrecision(precision: Int): String {
        val str = toString()
        val decimal = str.substringAfter(".").take(precision)
        val digit = str.substringBefore(".")
        return if (decimal.isRelevant()) "$digit.$decimal" else digit
    }

    private fun String.isRelevant(): Boolean = !all { it == '0' } && isNotBlank()
}
