package library.admistad.pl.map_library.downloader

import com.google.android.gms.maps.model.LatLngBounds
import java.io.IOException
import library.admistad.pl.map_library.TileProvider.AmistadOsm.AmistadOsmTileProvider
import pl.norririo.library.latLngAlt.bounds.MapBounds

/**
 * Downloads the tiles of [url] (an OSM template with {z}, {x} and {y}) that cover [bounds] at
 * zoom levels [minZoom]..[maxZoom], to where AmistadOsmTileProvider reads offline tiles.
 */
class AmistadOsmOfflineMapsUpdater(
    private val url: String,
    private val bounds: LatLngBounds,
    private val minZoom: Int,
    private val maxZoom: Int
) {

    private val tileUrlPattern = Regex(
        Regex.escape(url)
            .replace("{z}", "\\E(?<z>\\d+)\\Q")
            .replace("{x}", "\\E(?<x>\\d+)\\Q")
            .replace("{y}", "\\E(?<y>\\d+)\\Q")
    )

    /** Bounds without area cover no tiles. */
    fun getMapTileUrlList(): List<String> {
        val mapBounds = MapBounds.from(
            bounds.southwest.latitude, bounds.northeast.latitude,
            bounds.southwest.longitude, bounds.northeast.longitude
        ) ?: return emptyList()
        return mapBounds.getTilesFor(minZoom..maxZoom).map {
            AmistadOsmTileProvider.tileUrl(url, it.x.value, it.y.value, it.zoom.value)
        }
    }

    /**
     * Saves the tile at [tileUrl] (one of [getMapTileUrlList]) under [path]; throws when it
     * cannot.
     */
    fun download(path: String, tileUrl: String) {
        val match = tileUrlPattern.matchEntire(tileUrl) ?: throw IllegalArgumentException("$tileUrl is not a tile of $url")
        val (x, y, zoom) = listOf("x", "y", "z").map { match.groups[it]!!.value.toInt() }
        val file = AmistadOsmTileProvider.offlineTileFile(path, x, y, zoom)
        if (!FileDownloader.download(tileUrl, file)) {
            throw IOException("Could not download $tileUrl")
        }
    }
}
