package library.admistad.pl.map_library.LayerPicker.Tile

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.TileOverlayOptions
import library.admistad.pl.map_library.TileProvider.AmistadOsm.AmistadOsmTileProvider
import library.admistad.pl.map_library.TileProvider.OsmProvider.OsmTileCreator

/**
 * Layers of the map. The standard one shows OpenStreetMap's own tiles over an empty map, read from
 * [directory] where they were saved for offline use.
 */
open class DefaultTileFactory(protected val context: Context, private val directory: String) {

    companion object {
        const val OSM_STANDARD = "osm_standard"
        private const val OSM_STANDARD_URL = "https://tile.openstreetmap.org/{z}/{x}/{y}.png"
    }

    open fun createOsmStandardTile(name: String): Tile = MapTile(name) {
        it.mapType = GoogleMap.MAP_TYPE_NONE
        it.addTileOverlay(
            TileOverlayOptions()
                .tileProvider(AmistadOsmTileProvider(OSM_STANDARD_URL, directory, 256))
                .zIndex(OsmTileCreator.Z_INDEX)
        )
    }

    protected open fun createDefaultTile(): Tile = createOsmStandardTile(OSM_STANDARD)
}
