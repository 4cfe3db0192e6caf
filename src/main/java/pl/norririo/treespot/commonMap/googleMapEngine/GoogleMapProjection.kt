package pl.norririo.treespot.commonMap.googleMapEngine

import android.graphics.Point
import android.graphics.PointF

import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.LatLng

import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

import pl.norririo.library.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latLngAlt.bounds.MapBounds

class GoogleMapProjection(val googleMapView: GoogleMapView) {
    /**
     * Returns null when the engine, its map or the projection is not available yet.
     */
    fun getVisibleRegion(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int): MapBounds? {
        return googleMapView.engine?.googleMap?.projection?.let {
            getVisibleRegion(
                it,
                paddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom
            )
        }
    }


    internal fun getVisibleRegion(
        projection: Projection,
        paddingLeft: Int,
        paddingTop: Int,
        paddingRight: Int,
        paddingBottom: Int

    ): MapBounds? {
        // Screen rectangle left after padding. For example, width 1080 with paddings 100 and 80
        // gives left 100, right 1000 and center x 550.
        val left = paddingLeft.toFloat()
        val right = googleMapView.mapView.width.toFloat() - paddingRight.toFloat()
        val top = paddingTop.toFloat()
        val bottom = googleMapView.mapView.height.toFloat()  - paddingBottom.toFloat()
        val centerPoint = PointF(left + (right - left) / 2, top + (bottom - top) / 2)
        // Float pixels are truncated by toInt before projection.
        val center =
            projection.fromScreenLocation(
                Point(
                    centerPoint.x.toInt(),
                    centerPoint.y.toInt()
                )
            )
        val topLeftPoint = PointF(left, top)
        val topLeft =
            projection.fromScreenLocation(Point(topLeftPoint.x.toInt(), topLeftPoint.y.toInt()))

        val topRightPoint = PointF(right, top)
        val topRight =
            projection.fromScreenLocation(
                Point(
                    topRightPoint.x.toInt(),
                    topRightPoint.y.toInt()
                )
            )

        val bottomRightPoint = PointF(right, bottom)

        val bottomRight =
            projection.fromScreenLocation(
                Point(
                    bottomRightPoint.x.toInt(),
                    bottomRightPoint.y.toInt()
                )
            )

        val bottomLeftPoint = PointF(left, bottom)
        val bottomLeft =
            projection.fromScreenLocation(
                Point(
                    bottomLeftPoint.x.toInt(),
                    bottomLeftPoint.y.toInt()
                )
            )


        // Each corner is classed as east or west of the center by the bearing from the center. A
        // non-negative bearing counts as east.
        val northeastAsList =
            listOf(topRight, bottomRight, bottomLeft, topLeft)

        // minEast and minWest end up as the farthest corner longitudes on each side. A side with
        // no corner keeps 0.0.
        var minEast = 0.0
        var maxSpanEast = 0.0

        var minWest = 0.0
        var maxSpanWest = 0.0

        // Latitude bounds are simply the minimum and maximum over the four corners.
        var maxLat = -90.0
        var minLat = 90.0
        northeastAsList.forEach { point ->
            if (bearing(center, point) >= 0) {
                val span = getLongitudeSpan(point.longitude, center.longitude)
                if (span > maxSpanEast) {
                    minEast = point.longitude
                    maxSpanEast = span
                }
            } else {
                val span = getLongitudeSpan(center.longitude, point.longitude)
                if (span > maxSpanWest) {
                    minWest = point.longitude
                    maxSpanWest = span
                }
            }
            if (maxLat < point.latitude) maxLat = point.latitude
            if (minLat > point.latitude) minLat = point.latitude
        }
        // East edge lying west of the west edge means the region crosses the antimeridian
        val bounds = if (minEast < minWest) {
            // Adding 360 keeps east above west across the antimeridian. For example, west 170 and
            // east -170 become 170 and 190.
            MapBounds.from(listOf(BaseLatLngAlt(minLat, minWest), BaseLatLngAlt(maxLat, minEast + 360)))
        } else MapBounds.from(
            listOf(BaseLatLngAlt(minLat, minWest), BaseLatLngAlt(maxLat, minEast))
        )
        return bounds
    }


    /**
     * Eastward distance from west to east, wrapping at 360. For example, east 10 and west 350 give
     * 360 - 340 = 20.
     */
    private fun getLongitudeSpan(east: Double, west: Double): Double {
        val lngSpan = Math.abs(east - west)

        return if (east > west) lngSpan else 360 - lngSpan
    }

    /**
     * Initial great-circle bearing from latLng1 to latLng2 in degrees, from -180 to 180. Zero is
     * north and positive values point east.
     */
    private fun bearing(latLng1: LatLng, latLng2: LatLng): Double {
        val lng1: Double = degreesToRadians(latLng1.longitude)
        val lng2: Double = degreesToRadians(latLng2.longitude)
        val lat1: Double = degreesToRadians(latLng1.latitude)
        val lat2: Double = degreesToRadians(latLng2.latitude)
        val dLng = lng2 - lng1
        return radiansToDegrees(
            atan2(
                sin(dLng) * cos(lat2),
                cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLng)
            )
        )
    }

    internal fun degreesToRadians(degrees: Double): Double {
        // Kotlin % keeps the sign, so -190 stays -190 before conversion.
        return degrees % 360 * PI / 180
    }

    internal fun radiansToDegrees(radians: Double): Double {
        return radians % (2 * PI) * 180 / PI
    }


}
