package pl.norririo.framework.core_treespot_framework.map

import com.google.android.gms.maps.model.LatLng
import pl.norririo.library.latLngAlt.bounds.MapBounds

object MapAreaUtils {

    /**
     * Usual size of one downloaded map tile (512 px PNG), in kB.
     */
    private const val TILE_SIZE_KB = 25

    /**
     * Estimated size in kB of the offline map of the area between [sw] and [ne] at zoom levels
     * [minZoom]..[maxZoom]: the tiles the download takes, times the usual tile size.
     */
    fun calculateSizeOfMap(maxZoom: Int, minZoom: Int, sw: LatLng, ne: LatLng): Int {
        val tiles = MapBounds.from(sw.latitude, ne.latitude, sw.longitude, ne.longitude)
            ?.getTilesFor(minZoom..maxZoom)?.size ?: 0
        return tiles * TILE_SIZE_KB
    }
}
