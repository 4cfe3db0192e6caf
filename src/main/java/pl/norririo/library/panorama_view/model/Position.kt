package pl.norririo.library.panorama_view.model

/**
 * A point in the panorama mesh's space; the viewer sits at the origin.
 */
data class Position(
    val x: Float,
    val y: Float,
    val z: Float
)
