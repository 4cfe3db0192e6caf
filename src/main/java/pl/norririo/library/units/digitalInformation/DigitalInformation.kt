package pl.norririo.library.units.digitalInformation

import kotlinx.serialization.Serializable
import pl.norririo.library.units.digitalInformation.formatter.DigitalInformationFormatter
import pl.norririo.library.units.digitalInformation.serializer.DigitalInformationStandardSerializer

/**
 * Represent a amount of digital information in bytes with extensive serialization support of different units.
 * The most common units of digital information which are KB, MB, GB are represented.
 */
@Serializable(with = DigitalInformationStandardSerializer::class)
@Suppress("NON_EXPORTABLE_TYPE")
public class DigitalInformation internal constructor(private val value: Double) : Comparable<DigitalInformation> {
    /**
     * Arithmetic follows Double rules, so dividing by zero gives an infinite or NaN amount instead
     * of throwing.
     */
    public operator fun unaryMinus(): DigitalInformation = DigitalInformation(-value)
    public operator fun plus(other: DigitalInformation): DigitalInformation = DigitalInformation(value + other.value)
    public operator fun minus(other: DigitalInformation): DigitalInformation = DigitalInformation(value - other.value)
    public operator fun times(scale: Int): DigitalInformation = DigitalInformation(value * scale)
    public operator fun times(scale: Double): DigitalInformation = DigitalInformation(value * scale)
    public operator fun div(scale: Int): DigitalInformation = DigitalInformation(value / scale)
    public operator fun div(scale: Double): DigitalInformation = DigitalInformation(value / scale)
    /**
     * Both sides are stored in bytes, so the units cancel and the result is a plain ratio.
     */
    public operator fun div(other: DigitalInformation): Double = value / other.value
    public fun isNegative(): Boolean = value < 0
    public fun isPositive(): Boolean = value > 0
    public fun isInfinite(): Boolean = value.isInfinite()
    public fun isFinite(): Boolean = value.isFinite()

    /**
     * NaN is not negative, so a NaN amount is returned unchanged.
     */
    public val absoluteValue: DigitalInformation
        get() = if (isNegative()) -this else this

    /**
     * Uses the Double total order: -0.0 sorts before 0.0, and NaN sorts after every other amount.
     */
    override fun compareTo(other: DigitalInformation): Int = value.compareTo(other.value)

    // The value is stored in bytes
    public fun toDouble(unit: DigitalInformationUnit): Double =
        value.convertDigitalInformationUnit(DigitalInformationUnit.BYTE, unit)

    /**
     * Truncates toward zero. NaN becomes 0, and infinities saturate at Long.MIN_VALUE or
     * Long.MAX_VALUE.
     */
    public fun toLong(unit: DigitalInformationUnit): Long = toDouble(unit).toLong()
    public val inBytes: Double get() = toDouble(DigitalInformationUnit.BYTE)
    public val inWholeBytes: Long get() = toLong(DigitalInformationUnit.BYTE)
    public val inKilobytes: Double get() = toDouble(DigitalInformationUnit.KILOBYTE)
    public val inWholeKilobytes: Long get() = toLong(DigitalInformationUnit.KILOBYTE)
    public val inMegabytes: Double get() = toDouble(DigitalInformationUnit.MEGABYTE)
    public val inWholeMegabytes: Long get() = toLong(DigitalInformationUnit.MEGABYTE)
    public val inGigabytes: Double get() = toDouble(DigitalInformationUnit.GIGABYTE)
    public val inWholeGigabytes: Long get() = toLong(DigitalInformationUnit.GIGABYTE)
    public val inTerabytes: Double get() = toDouble(DigitalInformationUnit.TERABYTE)
    public val inWholeTerabytes: Long get() = toLong(DigitalInformationUnit.TERABYTE)

    // The plugin generates serializer() here; it returns the @Serializable annotation's object, so
    // lookups through the companion and through the annotation agree.
    public companion object

    /**
     * Return a human-readable representation of this [DigitalInformation]
     * as a string in appropriate data unit with maximum [precision] including units name.
     *
     * If precision is not set by default precision will be 2 digits.
     */
    public fun toString(precision: Int): String {
        // Throws IllegalStateException for zero or negative precision; the no-argument overload
        // uses the formatter default of 2.
        check(precision > 0)
        return DigitalInformationFormatter.format(this, precision)
    }

    override fun toString(): String = DigitalInformationFormatter.format(this)
}
