package pl.norririo.framework.guide.mapHelpers

import com.google.android.gms.maps.model.TileOverlay

/**
 * The tile overlays shown on a map, by their aliases; adding one under an alias replaces the one
 * it had (AddTileAction).
 */
open class BaseTileController {
    val map: MutableMap<String, TileOverlay> = HashMap()
}
