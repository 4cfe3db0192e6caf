/*
 * Models a geographic point as latitude and longitude in degrees, and gathers the geometry run on
 * such points. Great-circle distances come from the haversine lambda in the companion, which
 * distanceToPoint, calculateLength and the closest-point search all reuse. Interpolation, segment
 * projection and percentageBetween instead treat raw degrees as flat x/y values. The text
 * formatter splits a coordinate into degrees, minutes and seconds, carries a rounded 60 seconds
 * upward, and prefixes a hemisphere letter.
 */
package pl.norririo.library.latLngAlt

import kotlinx.serialization.Serializable
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import pl.norririo.library.latLngAlt.format.CoordinatesDecimalFormat
import pl.norririo.library.latLngAlt.fraction.Fraction
import pl.norririo.library.latLngAlt.serializer.LatLngSerializer
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters

@Serializable(with = LatLngSerializer::class)
interface LatLng {
    val latitude: Double
    val longitude: Double

    companion object {
        val UNKNOWN_LATITUDE = Double.MIN_VALUE
        val UNKNOWN_LONGITUDE = Double.MIN_VALUE
        /**
         * Radius in meters: the haversine central angle in radians is multiplied by it, so
         * distances come out in meters.
         */
        val EARTH_RADIUS = 6372797.560856
        val MIN_CORRECT_LATITUDE = -90.0
        val MAX_CORRECT_LATITUDE = 90.0
        val MIN_CORRECT_LONGITUDE = -180.0
        val MAX_CORRECT_LONGITUDE = 180.0
        val DEG_TO_RAD = PI / 180

        fun create(latitude: Double, longitude: Double): LatLng = BaseLatLng(latitude, longitude)

        /**
         * Linear interpolation in degrees, not along the great circle: fraction 0.25 from (0, 0)
         * to (4, 8) gives (1, 2).
         */
        fun pointBetween(from: LatLng, to: LatLng, fraction: Fraction): LatLng {
            val deltaLongitude = to.longitude - from.longitude
            val deltaLatitude = to.latitude - from.latitude
            return create(
                from.latitude + fraction.value * deltaLatitude,
                from.longitude + fraction.value * deltaLongitude
            )
        }

        /**
         * Haversine: a combines the squared half-chord terms, and 2·atan2(√a, √(1−a)) is the
         * central angle. Example: one degree of latitude gives an angle of about 0.017453 rad,
         * times the radius about 111,226 m.
         */
        val calculateDistance: (Double, Double, Double, Double) -> Distance = { latStart, lonStart, latEnd, lonEnd ->
            val latitudeStartRadian = latStart * DEG_TO_RAD
            val latitudeEndRadian = latEnd * DEG_TO_RAD
            val deltaLatitudeRadian = (latEnd - latStart) * DEG_TO_RAD
            val deltaLongitudeRadian = (lonEnd - lonStart) * DEG_TO_RAD

            val a =
                sin(deltaLatitudeRadian / 2) * sin(deltaLatitudeRadian / 2) + cos(latitudeStartRadian) * cos(
                    latitudeEndRadian
                ) * sin(deltaLongitudeRadian / 2) * sin(deltaLongitudeRadian / 2)
            val c = 2 * atan2(sqrt(a), sqrt(1 - a)) * EARTH_RADIUS
            c.meters
        }

        /**
         * Sums great-circle distances of consecutive pairs in the collection's iteration order;
         * with zero or one point no pair exists and the result is 0 meters.
         */
        fun calculateLength(latLngList: Collection<LatLng>): Distance =
            latLngList
                .zipWithNext { actualPoint, nextPoint ->
                    calculateDistance(actualPoint.latitude, actualPoint.longitude, nextPoint.latitude, nextPoint.longitude)
                }.map(Distance::inMeters)
                .sum()
                .meters

        /**
         * Selectors for convert: 0 stops at decimal degrees, 1 splits off whole degrees, and 2
         * splits off both degrees and minutes.
         */
        private val formatDegrees = 0
        private val formatMinutes = 1
        private val formatSecond = 2

        /**
         * format coordinate. If outputType=formatDegrees, return -180-180 degrees e.g., -11.1234.
         * if it is formatMinutes, return 11:12.345 (degrees:minutes.minutesFraction) format.
         * if it is formatSecond, return 11:12:34.5 (degrees:minutes:seconds.secondsTerms) format.
         *
         * @param coordinate coordinate in degrees
         * @param outputType outputType
         * @return formatted coordinate
         */
        private fun convert(coordinate: Double, outputType: Int): String {
            // The check uses the longitude bounds, so any value in -180..180 passes for either
            // axis; NaN needs its own test because every comparison with NaN is false.
            if (coordinate < MIN_CORRECT_LONGITUDE || coordinate > MAX_CORRECT_LONGITUDE || java.lang.Double.isNaN(coordinate)) {
                throw IllegalArgumentException(
                    "coordinate=$coordinate"
                )
            }
            if (outputType != formatDegrees && outputType != formatMinutes && outputType != formatSecond) {
                throw IllegalArgumentException("outputType=$outputType")
            }
            val stringBuilder = StringBuilder()

            // Handle negative values
            var mCoordinate = coordinate
            // The sign is written once and the rest works on the magnitude, so floor below
            // truncates toward zero.
            if (mCoordinate < 0.0) {
                stringBuilder.append('-')
                mCoordinate = -mCoordinate
            }
            // Example with formatSecond and 11.2095: degrees 11, remainder 0.2095·60 = 12.57,
            // minutes 12, remainder 0.57·60 = 34.2 seconds, giving "11:12:" followed by the
            // formatted 34.2.
            if (outputType == formatMinutes || outputType == formatSecond) {
                val degrees = floor(mCoordinate).toInt()
                stringBuilder.append(degrees).append(':')
                mCoordinate -= degrees.toDouble()
                mCoordinate *= 60.0
                if (outputType == formatSecond) {
                    val minutes = floor(mCoordinate).toInt()
                    stringBuilder.append(minutes).append(':')
                    mCoordinate -= minutes.toDouble()
                    mCoordinate *= 60.0
                }
            }
            // Only the last remaining part goes through CoordinatesDecimalFormat; whole degrees
            // and minutes are appended as plain integers.
            stringBuilder.append(CoordinatesDecimalFormat().format(mCoordinate))
            return stringBuilder.toString()
        }

        /**
         * Expects degree, minute and second strings from convert and reads the seconds text up to
         * the first comma. If the seconds round to 60 it carries one minute, and if minutes then
         * reach 60 it carries one degree, e.g. 11, 59, 59.7 becomes 12, 0, 0.
         */
        private fun carrySeconds(parts: Array<String>): Array<String> {
            if (parts[2].split(",").first().toDouble().roundToInt() < 60) return parts
            val minutes = parts[1].toInt() + 1
            return if (minutes < 60) arrayOf(parts[0], minutes.toString(), "0")
            else arrayOf((parts[0].toInt() + 1).toString(), "0", "0")
        }

        fun toGeographicCoordinateFormat(latitude: Double, longitude: Double): String {
            val stringBuilder = StringBuilder()

            // Zero and positive latitudes are labeled N; the digits themselves come from the
            // absolute value.
            if (latitude < 0) {
                stringBuilder.append("S ")
            } else {
                stringBuilder.append("N ")
            }
            val latitudeParts = carrySeconds(convert(abs(latitude), formatSecond).split(":".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray())
            stringBuilder.append(latitudeParts[0])
            stringBuilder.append("\u00B0") // degrees sign
            stringBuilder.append(latitudeParts[1])
            stringBuilder.append("'")
            // Seconds are rounded to a whole number with the same rounding carrySeconds tested, so
            // 60 is never printed.
            stringBuilder.append(
                latitudeParts[2].split(",").first().toDouble().roundToInt()
            )
            stringBuilder.append("\"")
            stringBuilder.append(" ")
            // Longitude follows the same pattern, W for negatives and E otherwise.
            if (longitude < 0) {
                stringBuilder.append("W ")
            } else {
                stringBuilder.append("E ")
            }
            val longitudeParts = carrySeconds(convert(abs(longitude), formatSecond).split(":".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray())
            stringBuilder.append(longitudeParts[0])
            stringBuilder.append("\u00B0") // degrees sign
            stringBuilder.append(longitudeParts[1])
            stringBuilder.append("'")
            stringBuilder.append(
                longitudeParts[2].split(",").first().toDouble().roundToInt()
            )
            stringBuilder.append("\"")
            return stringBuilder.toString()
        }
    }

    /**
     * Treats each consecutive pair of points as a segment, projects this point onto it with
     * closestPointBetween, and keeps the segment whose projection is nearest by great-circle
     * distance. Strict comparisons mean the earliest segment wins ties. Fewer than two points
     * leave both indices at -1 and yield null.
     */
    fun closestPointTo(points: List<LatLng>): ClosestPoint? {
        var actualPoint: LatLng = this
        var minimumDistanceFromActualPoint = Double.MAX_VALUE.meters
        var closestSegmentDistance = Double.MAX_VALUE.meters
        var segmentStartIndex = -1
        var segmentEndIndex = -1

        for (i in 1 until points.size) {
            val closestPoint: LatLng = closestPointBetween(points[i - 1], points[i])
            val distance = closestPoint.distanceToPoint(this)

            if (closestSegmentDistance > distance) {
                if (distance < minimumDistanceFromActualPoint) {
                    minimumDistanceFromActualPoint = distance
                    segmentStartIndex = i - 1
                    segmentEndIndex = i
                    actualPoint = closestPoint
                }
                closestSegmentDistance = distance
            }
        }

        if (segmentStartIndex != -1 && segmentEndIndex != -1) {
            // Planar position of the projection along the chosen segment, 0 at its start and 1 at
            // its end.
            val percentage = actualPoint.percentageBetween(points[segmentStartIndex], points[segmentEndIndex])
            return ClosestPoint(
                actualPoint,
                segmentStartIndex,
                segmentEndIndex,
                percentage.toFloat(),
                closestSegmentDistance
            )
        }

        return null
    }

    /**
     * Projects this point onto segment v–w, treating degrees as flat coordinates, with t clamped
     * to the endpoints. Example: v (0, 0), w (0, 10), this (3, 4) gives t = 40 / 100 = 0.4 and the
     * point (0, 4).
     */
    fun closestPointBetween(v: LatLng, w: LatLng): LatLng {
        val l2 = v.squaredDistanceTo(w)
        // Both ends coincide, so dividing by l2 would give no usable t; the single point is the
        // answer.
        if (l2 == 0.0) {
            return v
        }

        val t = ((this.longitude - v.longitude) * (w.longitude - v.longitude) + (this.latitude - v.latitude) * (w.latitude - v.latitude)) / l2

        if (t < 0 ) {
            return v
        }

        if (t > 1 ) {
            return w
        }

        val circleLatitude = v.latitude + t * (w.latitude - v.latitude)
        val circleLongitude = v.longitude + t * (w.longitude - v.longitude)
        return create(circleLatitude, circleLongitude)
    }

    fun distanceToPoint(secondPoint: LatLng): Distance =
        calculateDistance(this.latitude, this.longitude, secondPoint.latitude, secondPoint.longitude)

    /**
     * Great-circle distance to the nearest point of the segment, found by the planar projection
     * above.
     */
    fun distanceToPointBetween(v: LatLng, w: LatLng): Distance =
        this.distanceToPoint(closestPointBetween(v, w))

    /**
     * Returns the planar ratio |AP|/|AB|. When A equals B, the divisor is zero and the result is
     * NaN or infinite.
     */
    fun percentageBetween(pointA: LatLng, pointB: LatLng): Double {
        // Example: A (0, 0), B (0, 10), P (0, 4) gives sqrt(16 / 100) = 0.4.
        val squaredDistanceAB = pointA.squaredDistanceTo(pointB)
        val squaredDistanceAP = pointA.squaredDistanceTo(this)
        return sqrt(squaredDistanceAP / squaredDistanceAB)
    }

    /**
     * Squared planar distance in squared degrees, with no Earth scaling; used for projection and
     * ratios, not as a length.
     */
    fun squaredDistanceTo(point: LatLng): Double {
        val deltaLongitude = point.longitude - this.longitude
        val deltaLatitude = point.latitude - this.latitude
        return deltaLongitude * deltaLongitude + deltaLatitude * deltaLatitude
    }

    fun toGeographicCoordinateFormat(): String = Companion.toGeographicCoordinateFormat(this.latitude, this.longitude)
}
