package pl.norririo.map_engine.mapView

import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.tile.MapTileType

/**
 * A view showing a map, whose engine exists only once the map has loaded; T is the engine's icon
 * type.
 */
interface MapView<T> {
    /**
     * Suspends until the engine exists.
     */
    suspend fun waitForEngine(): MapEngine<T>

    /**
     * Area shown inside the view less the given paddings in pixels; null before the map has loaded.
     */
    fun getVisibleBounds(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int): MapBounds?

    suspend fun loadMapAndWait()

    fun loadMapAsync(callback: () -> Unit)

    /**
     * Runs at once when the engine exists, otherwise once it does, in posting order.
     */
    fun postOnMap(mapRunnable: (MapEngine<T>) -> Unit)

    suspend fun setBaseTile(mapTileType: MapTileType)
}
