/*
 * Represents a latitude/longitude rectangle stored as its south-west and north-east corners, with
 * each corner serialized through LatLngSerializer. The factory builds one from points or from four
 * edges. The constructor check requires south to lie strictly below north and west strictly west
 * of east. Tile listing and containment checks go to TileFinder and ContainmentChecker, which the
 * private getters build anew from this bounds on each access.
 */
package pl.norririo.library.latLngAlt.bounds

import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.serializer.LatLngSerializer
import pl.norririo.library.latLngAlt.tile.DegreeTile
import pl.norririo.library.latLngAlt.tile.Tile
import kotlin.math.max
import kotlin.math.min

@Serializable
data class MapBounds private constructor(@Serializable(with = LatLngSerializer::class) val southWestLatLngAlt: LatLng, @Serializable(with = LatLngSerializer::class) val northEastLatLngAlt: LatLng) {
    init {
        // check throws IllegalStateException, so equal or reversed corners fail construction
        // rather than producing an empty box.
        check(southWestLatLngAlt.latitude < northEastLatLngAlt.latitude)
        check(southWestLatLngAlt.longitude < northEastLatLngAlt.longitude)
    }

    internal val latitudeNorth = northEastLatLngAlt.latitude
    internal val latitudeSouth = southWestLatLngAlt.latitude
    internal val longitudeEast = northEastLatLngAlt.longitude
    internal val longitudeWest = southWestLatLngAlt.longitude

    /**
     * Each access creates a new TileFinder; it holds no cached tiles.
     */
    private val tileFinder: TileFinder
        get() = TileFinder(this)

    companion object Factory {
        fun from(vararg points: LatLng): MapBounds? {
            return from(points.toList())
        }

        fun from(latLngs: List<LatLng>): MapBounds? {
            // With fewer than two points, no rectangle can be formed.
            if (latLngs.count() < 2) return null
            var southLat: Double = LatLng.MAX_CORRECT_LATITUDE
            var westLon: Double = Double.MAX_VALUE
            var northLat: Double = LatLng.MIN_CORRECT_LATITUDE
            var eastLon: Double = -Double.MAX_VALUE
            // Each point widens the running extremes. For example, points (10, 20) and (12, 18)
            // give south-west (10, 18) and north-east (12, 20).
            latLngs.forEach {
                val lat = it.latitude
                val lon = it.longitude
                southLat = min(southLat, lat)
                westLon = min(westLon, lon)
                northLat = max(northLat, lat)
                eastLon = max(eastLon, lon)
            }
            val northEast = LatLng.create(northLat, eastLon)
            val southWest = LatLng.create(southLat, westLon)
            return MapBounds(southWest, northEast)
        }

        fun from(southLat: Double, northLat: Double, westLon: Double, eastLon: Double): MapBounds? {
            // Only equal edges return null; a south edge above the north edge still reaches the
            // constructor and throws.
            return if (southLat == northLat || westLon == eastLon) {
                null
            } else {
                MapBounds(BaseLatLngAlt(southLat, westLon), BaseLatLngAlt(northLat, eastLon))
            }
        }
    }

    fun getTilesFor(zoomRange: IntRange): List<Tile> {
        return tileFinder.forZoom(zoomRange)
    }

    fun getDegreeTiles(): List<DegreeTile> {
        return tileFinder.default_()
    }

    private val containmentChecker: ContainmentChecker
        get() = ContainmentChecker(this)

    fun isInBounds(latLng: LatLng): Boolean {
        return containmentChecker.contains(latLng)
    }

    fun areInBounds(latLngs: List<LatLng>): Boolean {
        return latLngs.all(::isInBounds)
    }

    /**
     * Takes the outer edges of both boxes. For example, latitudes 0..2 and 1..5 become 0..5.
     */
    fun union(other: MapBounds): MapBounds {
        val maxLatitude = max(latitudeNorth, other.latitudeNorth)
        val maxLongitude = max(longitudeEast, other.longitudeEast)
        val minLatitude = min(latitudeSouth, other.latitudeSouth)
        val minLongitude = min(longitudeWest, other.longitudeWest)
        val southWest = LatLng.create(minLatitude, minLongitude)
        val northEast = LatLng.create(maxLatitude, maxLongitude)
        return MapBounds(southWest, northEast)
    }

    fun including(latLng: LatLng): MapBounds {
        // The non-null assertion holds because three points always pass the two-point minimum.
        return MapBounds.from(southWestLatLngAlt, northEastLatLngAlt, latLng)!!
    }

}
