/*
 * Plain data-class implementations of the LatLng, LatLngAlt and LatLngAltTimestamp interfaces, so
 * equality and hashing go by field values.
 */
package pl.norririo.library.latLngAlt

import kotlin.time.Duration

data class BaseLatLng(
    override val latitude: Double,
    override val longitude: Double
) : LatLng

/**
 * Altitude may be omitted and then holds LatLngAlt.UNKNOWN_ALTITUDE.
 */
data class BaseLatLngAlt(
    override val latitude: Double,
    override val longitude: Double,
    override val altitude: Double = LatLngAlt.UNKNOWN_ALTITUDE
) : LatLngAlt

/**
 * Unlike BaseLatLngAlt, altitude has no default here, and timestamp is a Duration.
 */
data class BaseLatLngAltTimestamp(
    override val latitude: Double,
    override val longitude: Double,
    override val altitude: Double,
    override val timestamp: Duration
) : LatLngAltTimestamp
