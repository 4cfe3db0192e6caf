/*
 * Builds map layers that hide Google's own base map and draw OSM tiles from the given url on top
 * of it instead. createOsmStandardTile returns a MapTile that, when applied to a GoogleMap, sets
 * the map type to none and adds the overlay from getOSMTileProvider. The overlay options are built
 * on the first request and the same instance is reused afterwards. Screen density decides whether
 * the 512 provider is wrapped in a 1024 CanvasTileProvider.
 */
package pl.norririo.treespot.commonMap.tile

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import library.admistad.pl.map_library.LayerPicker.Tile.DefaultTileFactory
import library.admistad.pl.map_library.LayerPicker.Tile.MapTile
import library.admistad.pl.map_library.LayerPicker.Tile.Tile
import library.admistad.pl.map_library.TileProvider.AmistadOsm.AmistadOsmTileProvider
import library.admistad.pl.map_library.TileProvider.OsmProvider.CanvasTileProvider
import library.admistad.pl.map_library.TileProvider.OsmProvider.OsmTileCreator

class AppTileFactory(
    private val url: String,
    context: Context,
    private val directory: String,
) : DefaultTileFactory(context, directory) {

    private val density: Float by lazy { context.resources.displayMetrics.density }
    /**
     * Stays null until getOSMTileProvider first runs, then holds the shared overlay options.
     */
    private var tileProvider: TileOverlayOptions? = null

    override fun createOsmStandardTile(name: String): Tile {
        return MapTile(name) {
            // With no Google base tiles, only the OSM overlay added next is visible.
            it.mapType = GoogleMap.MAP_TYPE_NONE
            it.addTileOverlay(getOSMTileProvider())
        }
    }

    public override fun createDefaultTile(): Tile {
        return createOsmStandardTile(OSM_STANDARD)
    }


    fun getOSMTileProvider(): TileOverlayOptions {
        if (tileProvider == null) {
            tileProvider = createOSMTileProvider(density, directory)
        }
        return tileProvider ?: createOSMTileProvider(density, directory)
    }

    fun createOSMTileProvider(density: Float, directory: String): TileOverlayOptions {
        var providerAux: TileProvider = AmistadOsmTileProvider(url, directory, 512)
        // High-density screens get upscaled tiles
        providerAux = if (density > 2.5) {
            CanvasTileProvider(providerAux, 1024)
        } else {
            providerAux
        }
        val opts = TileOverlayOptions()
            .tileProvider(providerAux)
        // Uses the library's OSM z-index, so this overlay stacks the same way as overlays created
        // by OsmTileCreator.
        opts.zIndex(OsmTileCreator.Z_INDEX)
        return opts
    }
}
