/*
 * Tests offline map tiles against a local HTTP server. AmistadOsmOfflineMapsUpdater lists the tile
 * URLs for bounds and zooms and downloads each one into a directory, and AmistadOsmTileProvider
 * serves a tile from the server or from that directory. The server answers each tile with its own
 * "z/x/y" text as the body, so a tile's bytes show which tile was served. CanvasTileProvider is
 * checked separately with a stub source that records which tiles it is asked for.
 */
package library.admistad.pl.map_library

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.file.Files
import library.admistad.pl.map_library.TileProvider.AmistadOsm.AmistadOsmTileProvider
import library.admistad.pl.map_library.TileProvider.OsmProvider.CanvasTileProvider
import library.admistad.pl.map_library.downloader.AmistadOsmOfflineMapsUpdater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfflineTilesTest {

    /** A tile server answering every tile with "z/x/y" except the one it lacks. */
    private fun tileServer(missing: String) = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // The tile path is cut out of the request URI by removing the context prefix and the
        // @2x.png suffix.
        createContext("/styles/basic-preview/") { exchange ->
            val tile = exchange.requestURI.path.removePrefix("/styles/basic-preview/").removeSuffix("@2x.png")
            val body = tile.toByteArray()
            // A length of -1 sends the headers with no body.
            if (tile == missing) exchange.sendResponseHeaders(404, -1) else {
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            }
            exchange.close()
        }
        start()
    }

    @Test
    fun tilesOfBoundsAreDownloadedAndThenReadOffline() {
        val server = tileServer(missing = "13/4528/2768")
        val url = "http://127.0.0.1:${server.address.port}/styles/basic-preview/{z}/{x}/{y}@2x.png"
        val dir = Files.createTempDirectory("offline-maps").toFile()
        val bounds = LatLngBounds(LatLng(50.28, 18.98), LatLng(50.29, 19.00))
        // The bounds are listed over zooms 12 to 13.
        val updater = AmistadOsmOfflineMapsUpdater(url, bounds, 12, 13)

        val urls = updater.getMapTileUrlList()
        // Eight URLs; the first four are at zoom 12, with y varying within each x.
        assertEquals(8, urls.size)
        assertEquals(
            listOf("12/2263/1383", "12/2263/1384", "12/2264/1383", "12/2264/1384").map { url.replace("{z}/{x}/{y}", it) },
            urls.take(4)
        )

        // Before downloading, tiles come from the server; one it lacks is no tile.
        val online = AmistadOsmTileProvider(url, dir.path, 512)
        // The body read back is the tile's own path, so it came from the server.
        assertEquals("12/2263/1383", String(online.getTile(2263, 1383, 12)!!.data))
        assertSame(TileProvider.NO_TILE, online.getTile(4528, 2768, 13))

        // Downloads each URL and keeps those whose download threw IOException.
        val failed = urls.filter {
            try {
                updater.download(dir.path, it)
                false
            } catch (e: IOException) {
                true
            }
        }
        server.stop(0)
        // Only the tile the server lacks failed, and no file was left for it.
        assertEquals(listOf(url.replace("{z}/{x}/{y}", "13/4528/2768")), failed)
        assertFalse(File(dir, "13/4528/2768.png").exists())
        // Seven files are saved, one per downloaded tile.
        assertEquals(7, dir.walk().count { it.isFile })

        // The server is gone: downloaded tiles are read from the directory, others cannot be had yet.
        val tile = online.getTile(2264, 1384, 12)!!
        // The tile width is the 512 given to the provider.
        assertEquals(512, tile.width)
        assertEquals("12/2264/1384", String(tile.data))
        // With the server stopped, a tile that was never downloaded gives null rather than
        // NO_TILE.
        assertNull(online.getTile(4528, 2768, 13))
        dir.deleteRecursively()
    }

    @Test
    fun denseScreenTileIsMadeOfFourTilesOfNextZoom() {
        val asked = mutableListOf<Triple<Int, Int, Int>>()
        // A blank 512 px PNG, returned for every available tile.
        val png = android.graphics.Bitmap.createBitmap(512, 512, android.graphics.Bitmap.Config.ARGB_8888).let {
            val stream = java.io.ByteArrayOutputStream()
            it.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, stream)
            stream.toByteArray()
        }
        var available = true
        // The lambda records each request and returns the PNG, or null once available is false.
        val provider = CanvasTileProvider({ x, y, zoom ->
            asked += Triple(x, y, zoom)
            if (available) Tile(512, 512, png) else null
        }, 1024)

        // A 1024 wide tile at (3, 5, 10) is built from zoom 11 tiles with x 6..7 and y 10..11,
        // that is 2x and 2x+1 by 2y and 2y+1.
        assertEquals(1024, provider.getTile(3, 5, 10)!!.width)
        assertEquals(listOf(Triple(6, 10, 11), Triple(6, 11, 11), Triple(7, 10, 11), Triple(7, 11, 11)), asked)

        available = false
        // With the source giving null, the result is null.
        assertNull(provider.getTile(3, 5, 10))
    }
}
