package pl.norririo.map_engine.marker

/**
 * Which point of the icon sits on the marker position: the bottom centre (ANCHORED) or the middle
 * (CENTERED).
 */
enum class AnchorType {
    ANCHORED,
    CENTERED
}
