package pl.norririo.map_engine.marker

import pl.norririo.library.latLngAlt.LatLng

/**
 * A marker on the map as callers hold it; the id is given by the engine and is unique in it.
 */
data class Marker(
    val coordinates: LatLng,
    val height: Int,
    val width: Int,
    val anchor: AnchorType,
    val tag: Any?,
    val id: Long
)
