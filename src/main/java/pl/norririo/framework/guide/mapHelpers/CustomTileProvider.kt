/*
 * Serves 512-pixel map tiles read from an asset folder laid out as folder/zoom/x/y, caching each
 * tile's bytes in a concurrent map keyed by asset path. loadTilesFromAssets walks the whole tree
 * ahead of time, while getTile checks the cache, including a key ending in .png.tile, and
 * otherwise opens the asset on demand. Both read images through createTile, which copies the
 * stream into a byte array.
 */
package pl.norririo.framework.guide.mapHelpers

import android.content.Context
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.ConcurrentHashMap

class CustomTileProvider(
    private val context: Context,
    private val folder: String
) : TileProvider {
    /**
     * Width and height given to every Tile built here.
     */
    private val SIZE = 512
    /**
     * Keyed by full asset path such as folder/3/4/5.png; a concurrent map lets preloading and
     * getTile share it across threads.
     */
    private val tiles: ConcurrentHashMap<String, Tile> = ConcurrentHashMap()

    fun loadTilesFromAssets() {
        val assetManager = context.assets
        var `is`: InputStream? = null
        try {

            // A null listing counts as empty, so an absent folder loads nothing.
            val zoomFolders: Array<String> = assetManager.list(folder)?: arrayOf()

            for (zoomFolder: String in zoomFolders)
            {
                val xFolder = folder + File.separator + zoomFolder
                val xFolders = assetManager.list(xFolder)?: arrayOf()
                for (x: String in xFolders)
                {
                    val yFolder = xFolder + File.separator + x
                    val yFiles = assetManager.list(yFolder)?: arrayOf()
                    for (y: String in yFiles)
                    {
                        // The asset path is the key, which matches the key getTile builds only for
                        // files named y.png.
                        val key = yFolder + File.separator + y
                        `is` = assetManager.open(key)
                        val tile =
                            Tile(SIZE, SIZE, createTile(`is`))
                        tiles[key] = tile
                        `is`.close()
                        getTile(x.toInt(), y.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt(), zoomFolder.toInt())

                    }
                }
            }

        } catch (e: IOException) {
            // One IOException ends the whole walk; tiles cached before it stay.
            e.printStackTrace()
        } finally {
            try {
                `is`?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        // For zoom 3, x 4, y 5 this gives folder/3/4/5.png.
        val key = folder + File.separator + zoom + File.separator + x + File.separator + y + ".png"
        val oldKey = folder + File.separator + zoom + File.separator + x + File.separator + y + ".png.tile"
        when {
            tiles.containsKey(key) -> {
                return tiles[key]
            }
            tiles.containsKey(oldKey) -> {
                return tiles[oldKey]
            }
            else -> {
                var `is`: InputStream? = null
                try {
                    // On a cache miss the asset is opened and cached so later requests come from
                    // memory; a missing asset throws and the method returns null.
                    `is` = context.assets.open(key)
                    val tile =
                        Tile(SIZE, SIZE, createTile(`is`))
                    tiles[key] = tile
                    `is`.close()
                    return tile
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    try {
                        `is`?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                return null
            }
        }
    }

    @Throws(IOException::class)
    private fun createTile(`is`: InputStream?): ByteArray {
        val tile = ByteArrayOutputStream()
        // A null stream yields an empty array.
        `is`?.readBytes(tile)
        return tile.toByteArray()
    }

    @Throws(IOException::class)
    private fun InputStream.readBytes(out: OutputStream): Long {
        var bytesCopied: Long = 0
        val buffer = ByteArray(4 * 1024)
        var bytes = read(buffer)
        while (bytes != -1) {
            out.write(buffer, 0, bytes)
            bytesCopied += bytes
            bytes = read(buffer)
        }
        return bytesCopied
    }
}
