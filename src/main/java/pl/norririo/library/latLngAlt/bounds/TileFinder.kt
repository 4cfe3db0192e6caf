package pl.norririo.library.latLngAlt.bounds

import pl.norririo.library.latLngAlt.tile.DegreeTile
import pl.norririo.library.latLngAlt.tile.Tile
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.tan

internal class TileFinder(private val bounds: MapBounds) {

    // One tile per whole degree of latitude and longitude, with the bounds floored to integer degrees
    fun default_(): List<DegreeTile> {
        // floor rounds toward negative infinity, so -0.5 becomes -1, not 0. For example, latitudes
        // 49.7..50.2 give rows 49 and 50.
        val minLatDegree = floor(bounds.latitudeSouth).toInt()
        val maxLatDegree = floor(bounds.latitudeNorth).toInt()
        val maxLngDegree = floor(bounds.longitudeEast).toInt()
        val minLngDegree = floor(bounds.longitudeWest).toInt()
        return buildList {
            for (latDegree in minLatDegree..maxLatDegree) {
                for (lngDegree in minLngDegree..maxLngDegree) {
                    add(DegreeTile(DegreeTile.Latitude(latDegree), DegreeTile.Longitude(lngDegree)))
                }
            }
        }
    }

    fun forZoom(zoomRange: IntRange): List<Tile> {
        return buildList {
            // An empty zoomRange gives an empty list.
            zoomRange.forEach { zoom ->
                // get and sort (min to max) start and end x of tiles
                val startX = getTileXFromLongitude(bounds.longitudeWest, zoom)
                val endX = getTileXFromLongitude(bounds.longitudeEast, zoom)
                val (minX, maxX) = min(startX, endX) to max(startX, endX)

                // get and sort (min to max) start and end y of tiles
                val startY = getTileYFromLatitude(bounds.latitudeNorth, zoom)
                val endY = getTileYFromLatitude(bounds.latitudeSouth, zoom)
                val (minY, maxY) = min(startY, endY) to max(startY, endY)

                for (x in minX..maxX) {
                    for (y in minY..maxY) {
                        add(Tile(Tile.Number(x), Tile.Number(y), Tile.Zoom(zoom)))
                    }
                }
            }
        }
    }

    private fun getTileXFromLongitude(longitude: Double, zoom: Int): Int {
        // Web Mercator column. For example, longitude 0 at zoom 1 gives floor(180 / 360 * 2) = 1.
        val xTile = floor((longitude + 180.0) / 360.0 * 2.0.pow(zoom))
        return xTile.toInt()
    }

    private fun getTileYFromLatitude(latitude: Double, zoom: Int): Int {
        // Web Mercator row. For example, latitude 0 at zoom 1 gives ln(1) = 0, so the row is
        // floor(1 / 2 * 2) = 1.
        val latitudePi = latitude * PI / 180.0
        val yTile = floor(
            (1.0 - (ln(tan(latitudePi) + 1.0 / cos(latitudePi)) / PI)) / 2.0 * 2.0.pow(zoom)
        )
        return yTile.toInt().coerceIn(0, (1 shl zoom) - 1)
    }
}
