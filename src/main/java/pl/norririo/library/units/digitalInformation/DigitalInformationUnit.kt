package pl.norririo.library.units.digitalInformation

/**
 * Units of digital information, each with its [scale]: the number of bytes in one unit.
 * Each step is 1024 times the one before.
 */
public enum class DigitalInformationUnit(public val scale: Double) {
    BYTE(1.0),
    KILOBYTE(1024.0),
    MEGABYTE(1024.0 * 1024.0),
    GIGABYTE(1024.0 * 1024.0 * 1024.0),
    TERABYTE(1024.0 * 1024.0 * 1024.0 * 1024.0)
}

public fun Double.convertDigitalInformationUnit(
    sourceUnit: DigitalInformationUnit,
    targetUnit: DigitalInformationUnit
): Double = if (sourceUnit == targetUnit) this else this * sourceUnit.scale / targetUnit.scale
