/*
 * Builds DigitalInformation values from plain numbers tagged with a unit. Every entry point ends
 * in Double.toDigitalInformation, which converts the number from its unit into bytes before
 * calling the internal constructor, so the stored value is a byte count. The unit properties are
 * inline shorthands for that infix call.
 */
@file:JvmName("DigitalInformationKt")

package pl.norririo.library.units.digitalInformation

private val storageUnit = DigitalInformationUnit.BYTE

/**
 * The Long is widened to Double first, so counts beyond 2^53 may lose their lowest digits.
 */
public infix fun Long.toDigitalInformation(unit: DigitalInformationUnit): DigitalInformation =
    this.toDouble() toDigitalInformation unit

public infix fun Double.toDigitalInformation(unit: DigitalInformationUnit): DigitalInformation =
    DigitalInformation(this.convertDigitalInformationUnit(unit, storageUnit))

public val Long.bytes: DigitalInformation inline get() = this toDigitalInformation DigitalInformationUnit.BYTE
public val Long.kilobytes: DigitalInformation inline get() = this toDigitalInformation DigitalInformationUnit.KILOBYTE
public val Double.kilobytes: DigitalInformation inline get() = this toDigitalInformation DigitalInformationUnit.KILOBYTE
public val Long.megabytes: DigitalInformation inline get() = this toDigitalInformation DigitalInformationUnit.MEGABYTE
public val Double.megabytes: DigitalInformation inline get() = this toDigitalInformation DigitalInformationUnit.MEGABYTE
public val Long.gigabytes: DigitalInformation inline get() = this toDigitalInformation DigitalInformationUnit.GIGABYTE
public val Double.gigabytes: DigitalInformation inline get() = this toDigitalInformation DigitalInformationUnit.GIGABYTE
public val Long.terabytes: DigitalInformation inline get() = this toDigitalInformation DigitalInformationUnit.TERABYTE
public val Double.terabytes: DigitalInformation inline get() = this toDigitalInformation DigitalInformationUnit.TERABYTE
