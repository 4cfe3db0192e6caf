/*
 * Extends a latitude/longitude point with an altitude. It adds a distance that combines LatLng's
 * haversine ground distance with the height difference, and an angle derived from the initial
 * bearing toward another point.
 */
package pl.norririo.library.latLngAlt

import kotlinx.serialization.Serializable
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import pl.norririo.library.latLngAlt.serializer.LatLngAltSerializer
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters

@Serializable(with = LatLngAltSerializer::class)
interface LatLngAlt : LatLng {
    val altitude: Double

    companion object {
        val UNKNOWN_ALTITUDE = Double.MIN_VALUE
        
        /**
         * Altitude defaults to UNKNOWN_ALTITUDE when omitted.
         */
        fun create(latitude: Double, longitude: Double, altitude: Double = UNKNOWN_ALTITUDE): LatLngAlt = BaseLatLngAlt(latitude, longitude, altitude)

        /**
         * Treats ground distance and altitude difference as perpendicular legs: 3000 m apart and
         * 4000 m higher gives 5000 m.
         */
        fun calculateDistanceWithHeight(from: LatLngAlt, to: LatLngAlt): Distance {
            val earthDistance = LatLng.calculateDistance(from.latitude, from.longitude, to.latitude, to.longitude)
            val altitudeDistance = to.altitude - from.altitude

            return sqrt(earthDistance.inMeters.pow(2) + altitudeDistance.pow(2)).meters
        }
    }

    fun distanceWithHeightToPoint(secondPoint: LatLngAlt): Distance =
        calculateDistanceWithHeight(this, secondPoint)

    fun angleToCoordinate(position: LatLngAlt): Double {
        // bearing formula works on radians
        val lat2 = position.latitude * LatLng.DEG_TO_RAD
        val lon2 = position.longitude

        val lat1 = this.latitude * LatLng.DEG_TO_RAD
        val deltaLongitude = (lon2 - this.longitude) * LatLng.DEG_TO_RAD

        // atan2 yields radians in -PI..PI, converted here to degrees.
        val bearing = toDegrees(
            atan2(
                sin(deltaLongitude) * cos(lat2),
                cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(deltaLongitude)
            )
        )
        // Adding 360 and taking the remainder maps the bearing into 0 up to 360; subtracting from
        // 360 then reverses the direction, so 90 becomes 270 and 0 becomes 360.
        return (360 - (bearing + 360) % 360)
    }

    private fun toDegrees(angrad: Double): Double {
        return angrad * 180.0 / PI
    }
}
