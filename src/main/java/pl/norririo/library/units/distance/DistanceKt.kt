/*
 * Builds Distance values from plain numbers. Each number type is turned into a Double,
 * convertDistanceUnit maps it from the given unit into millimetres, and the result is wrapped in a
 * Distance. Unit properties such as 5.meters are shorthands for toDistance with a fixed unit, and
 * the operators let a number appear on the left of a multiplication.
 */
package pl.norririo.library.units.distance

private val storageUnit = DistanceUnit.MILLIMETER

fun Int.toDistance(unit: DistanceUnit): Distance = this.toDouble().toDistance(unit = unit)

/**
 * Long values above 2^53 lose precision when turned into Double.
 */
fun Long.toDistance(unit: DistanceUnit): Distance = this.toDouble().toDistance(unit = unit)

fun Double.toDistance(unit: DistanceUnit): Distance = Distance(convertDistanceUnit(this, unit, storageUnit))

// region -mm extensions
val Int.millimeters
    get() = toDistance(DistanceUnit.MILLIMETER)

val Long.millimeters
    get() = toDistance(DistanceUnit.MILLIMETER)

val Double.millimeters
    get() = toDistance(DistanceUnit.MILLIMETER)
// endregion
// region -cm extensions
val Int.centimeters
    get() = toDistance(DistanceUnit.CENTIMETER)

val Long.centimeters
    get() = toDistance(DistanceUnit.CENTIMETER)

val Double.centimeters
    get() = toDistance(DistanceUnit.CENTIMETER)
// endregion
// region -dm extensions
val Int.decimeters
    get() = toDistance(DistanceUnit.DECIMETER)

val Long.decimeters
    get() = toDistance(DistanceUnit.DECIMETER)

val Double.decimeters
    get() = toDistance(DistanceUnit.DECIMETER)
// endregion
// region -m extensions
val Int.meters
    get() = toDistance(DistanceUnit.METER)

val Long.meters
    get() = toDistance(DistanceUnit.METER)

val Double.meters
    get() = toDistance(DistanceUnit.METER)
// endregion
// region -km extensions
val Int.kilometers
    get() = toDistance(DistanceUnit.KILOMETER)

val Long.kilometers
    get() = toDistance(DistanceUnit.KILOMETER)

val Double.kilometers
    get() = toDistance(DistanceUnit.KILOMETER)
// endregion

// region -operators
operator fun Int.times(distance: Distance): Distance = distance * this
/**
 * Lets 2.5 * distance be written as well as distance * 2.5; both call Distance.times.
 */
operator fun Double.times(distance: Distance): Distance = distance * this

/**
 * This many metres, as [meters].
 */
@JvmName("metersOf")
fun Int.getMeters(): Distance = meters
// endregion
