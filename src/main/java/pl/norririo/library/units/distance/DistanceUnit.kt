package pl.norririo.library.units.distance

/**
 * Units of length, each with its [scale]: the number of millimeters in one unit, the unit
 * [Distance] stores.
 */
enum class DistanceUnit(val scale: Double) {
    MILLIMETER(1.0),
    CENTIMETER(10.0),
    DECIMETER(100.0),
    METER(1000.0),
    KILOMETER(1000000.0)
}

fun convertDistanceUnit(value: Double, sourceUnit: DistanceUnit, targetUnit: DistanceUnit): Double =
    if (sourceUnit == targetUnit) value else value * sourceUnit.scale / targetUnit.scale
