package library.admistad.pl.map_library.TileProvider.AmistadOsm

import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.File
import library.admistad.pl.map_library.downloader.HttpRequest

/**
 * Tiles of an OSM tile server whose [url] holds {z}, {x} and {y}, read from [directory] when they
 * were downloaded for offline use (see AmistadOsmOfflineMapsUpdater) and from the server otherwise.
 */
class AmistadOsmTileProvider(
    private val url: String,
    private val directory: String,
    private val tileSize: Int
) : TileProvider {

    companion object {
        private const val TIMEOUT = 15_000

        /** Where the offline tile x, y of a zoom level is kept under [directory]. */
        fun offlineTileFile(directory: String, x: Int, y: Int, zoom: Int): File = File(directory, "$zoom/$x/$y.png")

        fun tileUrl(url: String, x: Int, y: Int, zoom: Int): String = url
            .replace("{z}", zoom.toString())
            .replace("{x}", x.toString())
            .replace("{y}", y.toString())
    }

    /**
     * A tile the server does not have is NO_TILE; null (asked again later) when the server cannot
     * be reached.
     */
    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        val file = offlineTileFile(directory, x, y, zoom)
        if (file.isFile) {
            return Tile(tileSize, tileSize, file.readBytes())
        }
        return try {
            val request = HttpRequest.get(tileUrl(url, x, y, zoom)).connectTimeout(TIMEOUT).readTimeout(TIMEOUT)
            if (request.ok()) {
                Tile(tileSize, tileSize, request.bytes())
            } else {
                request.bytes()
                TileProvider.NO_TILE
            }
        } catch (e: HttpRequest.HttpRequestException) {
            null
        }
    }
}
