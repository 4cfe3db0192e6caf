package pl.norririo.map_engine.marker

import java.util.UUID
import pl.norririo.library.latLngAlt.LatLng

/**
 * What to draw for a marker; T is the engine's icon type. Opacity 0 is fully opaque.
 */
data class MarkerOptions<T>(
    val position: LatLng,
    val icon: T,
    val anchorType: AnchorType,
    val tag: Any? = null,
    val opacity: Float = 0f,
    val zIndex: Float = 0f,
    val idString: String = UUID.randomUUID().toString()
)
