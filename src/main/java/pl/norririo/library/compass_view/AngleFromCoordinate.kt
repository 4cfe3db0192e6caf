package pl.norririo.library.compass_view

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * Initial bearing from the first point to the second, in degrees clockwise from north, 0..360
 * (e.g. due east gives 90).
 */
fun angleFromCoordinate(lat1: Double, long1: Double, lat2: Double, long2: Double): Double {
    val latitude1 = Math.toRadians(lat1)
    val latitude2 = Math.toRadians(lat2)
    val deltaLongitude = Math.toRadians(long2 - long1)
    val y = sin(deltaLongitude) * cos(latitude2)
    val x = cos(latitude1) * sin(latitude2) - sin(latitude1) * cos(latitude2) * cos(deltaLongitude)
    return (Math.toDegrees(atan2(y, x)) + 360.0) % 360.0
}
