package pl.norririo.map_engine.polygon

import pl.norririo.library.latLngAlt.LatLng

/**
 * An area to draw: its outline points and fill and stroke colours.
 */
data class PolygonOptions(
    val points: List<LatLng>,
    val fillColor: Int,
    val strokeColor: Int,
    val tag: Any? = null
)
