package pl.norririo.map_engine.tile

/**
 * A tile layer: urlTemplate holds {z}, {x} and {y} for the zoom and tile indices.
 */
data class MapTile(
    val id: String,
    val urlTemplate: String
)
