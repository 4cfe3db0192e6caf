/*
 * Wraps a kotlin.time.Duration in a type whose constructors and unit parameters take
 * java.util.concurrent.TimeUnit, which is converted with toDurationUnit before it reaches
 * Duration. Every operator unwraps the operands, computes on Duration and rewraps the result
 * through toMultiplatformDuration, so an instance is never changed after construction. Queries,
 * conversions and the default toString and toIsoString pass straight to Duration. The named text
 * methods go through the Duration extensions that call the formatter objects.
 */
package pl.norririo.library.units.duration

import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.toDuration
import kotlin.time.toDurationUnit
import pl.norririo.library.kotlinUtils.languages.Language

/**
 * The wrapping constructor is internal, so code outside the module builds instances from a number
 * and a TimeUnit or from Duration.toMultiplatformDuration.
 */
class MultiplatformDuration internal constructor(internal val duration: Duration) : Comparable<MultiplatformDuration> {

    constructor(value: Double, durationUnit: TimeUnit) : this(value.toDuration(durationUnit.toDurationUnit()))

    constructor(value: Int, durationUnit: TimeUnit) : this(value.toDuration(durationUnit.toDurationUnit()))

    constructor(value: Long, durationUnit: TimeUnit) : this(value.toDuration(durationUnit.toDurationUnit()))

    operator fun unaryMinus(): MultiplatformDuration = (-duration).toMultiplatformDuration()

    /**
     * other is unwrapped with toKotlinDuration, which returns the same wrapped Duration.
     */
    operator fun plus(other: MultiplatformDuration): MultiplatformDuration = (duration +
        other.toKotlinDuration()).toMultiplatformDuration()

    operator fun minus(other: MultiplatformDuration): MultiplatformDuration = (duration -
        other.toKotlinDuration()).toMultiplatformDuration()

    operator fun times(scale: Int): MultiplatformDuration = (duration * scale).toMultiplatformDuration()

    operator fun times(scale: Double): MultiplatformDuration = (duration * scale).toMultiplatformDuration()

    operator fun div(scale: Int): MultiplatformDuration = (duration / scale).toMultiplatformDuration()

    operator fun div(scale: Double): MultiplatformDuration = (duration / scale).toMultiplatformDuration()

    /**
     * Returns a plain ratio, e.g. 90 minutes divided by 30 minutes is 3.0.
     */
    operator fun div(other: MultiplatformDuration): Double = duration / other.toKotlinDuration()

    fun isNegative(): Boolean = duration.isNegative()

    fun isPositive(): Boolean = duration.isPositive()

    fun isInfinite(): Boolean = duration.isInfinite()

    fun isFinite(): Boolean = duration.isFinite()

    val absoluteValue: MultiplatformDuration
        get() = duration.absoluteValue.toMultiplatformDuration()

    override fun compareTo(other: MultiplatformDuration): Int = duration.compareTo(other.toKotlinDuration())

    fun toDouble(unit: TimeUnit): Double = duration.toDouble(unit.toDurationUnit())

    fun toLong(unit: TimeUnit): Long = duration.toLong(unit.toDurationUnit())

    fun toInt(unit: TimeUnit): Int = duration.toInt(unit.toDurationUnit())

    val inDays: Double
        get() = duration.inDays

    val inHours: Double
        get() = duration.inHours

    val inMinutes: Double
        get() = duration.inMinutes

    val inSeconds: Double
        get() = duration.inSeconds

    val inMilliseconds: Double
        get() = duration.inMilliseconds

    val inMicroseconds: Double
        get() = duration.inMicroseconds

    val inNanoseconds: Double
        get() = duration.inNanoseconds

    fun toLongNanoseconds(): Long = duration.toLongNanoseconds()

    fun toLongMilliseconds(): Long = duration.toLongMilliseconds()

    /**
     * Gives Duration's own format, not the output of any of the formatters used below.
     */
    override fun toString(): String = duration.toString()

    /**
     * decimals defaults to 0 and is passed to Duration's toString together with the converted
     * unit.
     */
    fun toString(unit: TimeUnit, decimals: Int = 0): String = duration.toString(unit.toDurationUnit(), decimals)

    fun toIsoString(): String = duration.toIsoString()

    fun toStringMinute(): String = duration.toStringMinute()

    fun toStringSecond(language: Language): String = duration.toStringSecond(language)

    fun toStringColon(): String = duration.toStringColon()

    fun toStringApostrophe(): String = duration.toStringApostrophe()

}
