package library.admistad.pl.map_library.LayerPicker.Tile

import android.content.Context

/**
 * Layers of the map. The app's factory says where the standard layer's tiles come from; saved
 * tiles are read from [directory] for offline use.
 */
abstract class DefaultTileFactory(protected val context: Context, private val directory: String) {

    companion object {
        const val OSM_STANDARD = "osm_standard"
    }

    abstract fun createOsmStandardTile(name: String): Tile

    protected open fun createDefaultTile(): Tile = createOsmStandardTile(OSM_STANDARD)
}
