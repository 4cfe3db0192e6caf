package pl.norririo.map_engine.tile

/**
 * The base map under all tile layers: OpenStreetMap's standard style, or none.
 */
enum class MapTileType {
    OSM_STANDARD,
    NONE
}
