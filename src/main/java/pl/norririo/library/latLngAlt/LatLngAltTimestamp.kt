/*
 * Describes a point with latitude, longitude, altitude and a timestamp, serialized through
 * LatLngAltSecondsTimestampSerializer; create builds a BaseLatLngAltTimestamp, with sentinel
 * defaults for missing altitude or time.
 */
package pl.norririo.library.latLngAlt

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.serializer.LatLngAltSecondsTimestampSerializer

@Serializable(with = LatLngAltSecondsTimestampSerializer::class)
interface LatLngAltTimestamp : LatLngAlt {

    val timestamp: Duration

    companion object {

        /**
         * Double.MIN_VALUE is the smallest positive Double, not the most negative one.
         */
        val UNKNOWN_TIMESTAMP: Double = Double.MIN_VALUE
        /**
         * Reads the sentinel as milliseconds and serves as create's default timestamp.
         */
        val UNKNOWN_DURATION: Duration = UNKNOWN_TIMESTAMP.milliseconds

        fun create(
            latitude: Double,
            longitude: Double,
            altitude: Double = LatLngAlt.UNKNOWN_ALTITUDE,
            timestamp: Duration = UNKNOWN_DURATION
        ): LatLngAltTimestamp {
            return BaseLatLngAltTimestamp(latitude, longitude, altitude, timestamp)
        }
    }
}
