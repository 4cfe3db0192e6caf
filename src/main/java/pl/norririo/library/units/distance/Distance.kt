package pl.norririo.library.units.distance

import co.touchlab.stately.freeze
import pl.norririo.library.kotlinUtils.languages.Language
import pl.norririo.library.units.distance.formatter.TextKmMeterFormatter

/**
 * Distance stored as [milimeters][DistanceUnit.MILLIMETER]
 */
class Distance(internal val value: Double) : Comparable<Distance> {

    /**
     * Freezes each instance as soon as it is built; the stored value is already set because it is
     * a primary-constructor property.
     */
    init {
        freeze()
    }

    /**
     * Multiplies by the unit's scale, so scale must be the number of millimetres per unit for the
     * stored value to stay in millimetres.
     */
    constructor(value: Double, distanceUnit: DistanceUnit) : this(value * distanceUnit.scale)

    constructor(value: Int, distanceUnit: DistanceUnit) : this(value * distanceUnit.scale)

    constructor(value: Long, distanceUnit: DistanceUnit) : this(value * distanceUnit.scale)

    operator fun unaryMinus(): Distance = Distance(-value)

    operator fun plus(other: Distance): Distance = Distance(value + other.value)

    operator fun minus(other: Distance): Distance = Distance(value - other.value)

    operator fun times(scale: Int): Distance = Distance(value * scale)

    operator fun times(scale: Double): Distance = Distance(value * scale)

    operator fun div(scale: Int): Distance = Distance(value / scale)

    operator fun div(scale: Double): Distance = Distance(value / scale)

    operator fun div(other: Distance): Double = value / other.value

    fun isNegative(): Boolean = value < 0.0

    fun isPositive(): Boolean = value > 0.0

    fun isInfinite(): Boolean = value.isInfinite()

    /**
     * Also false for NaN, and isInfinite is false for NaN as well, so a NaN distance is neither
     * finite nor infinite.
     */
    fun isFinite(): Boolean = isInfinite().not() && value.isNaN().not()

    val absoluteValue: Distance
        get() = if (isNegative()) -this else this

    /**
     * Double.compareTo is a total order: NaN ranks above positive infinity and -0.0 below 0.0.
     */
    override fun compareTo(other: Distance): Int = value.compareTo(other.value)

    fun toDouble(unit: DistanceUnit): Double = convertDistanceUnit(value, DistanceUnit.MILLIMETER, unit)

    fun toLong(unit: DistanceUnit): Long = toDouble(unit).toLong()

    fun toInt(unit: DistanceUnit): Int = toDouble(unit).toInt()

    val inMillimeters: Double
        get() = toDouble(DistanceUnit.MILLIMETER)

    val inCentimeters: Double
        get() = toDouble(DistanceUnit.CENTIMETER)

    val inDecimeters: Double
        get() = toDouble(DistanceUnit.DECIMETER)

    val inMeters: Double
        get() = toDouble(DistanceUnit.METER)

    val inKilometers: Double
        get() = toDouble(DistanceUnit.KILOMETER)


    fun toLongMillimeters(): Long = toLong(DistanceUnit.MILLIMETER)

    fun toLongMeters(): Long = toLong(DistanceUnit.METER)

    fun toLongKilometers(): Long = toLong(DistanceUnit.KILOMETER)

    fun factory(): DistanceFactory = DistanceFactory

    fun toStringKmMetres(): String = TextKmMeterFormatter.format(this)

    override fun toString(): String = toStringKmMetres()

    /**
     * Metres are truncated toward zero, e.g. 1234.9 m gives "1234 m a.s.l"; only Language.POLISH
     * gets the "n.p.m." label.
     */
    fun toStringElevation(lang: Language): String {
        val below = if (lang == Language.POLISH) "n.p.m." else "a.s.l"
        val m = inMeters.toInt()
        return "$m m $below"
    }
}
