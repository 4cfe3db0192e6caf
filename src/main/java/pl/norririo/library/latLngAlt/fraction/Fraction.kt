package pl.norririo.library.latLngAlt.fraction

/**
 * A part of a whole, from 0.0 (none) to 1.0 (all).
 */
data class Fraction(val value: Double)
