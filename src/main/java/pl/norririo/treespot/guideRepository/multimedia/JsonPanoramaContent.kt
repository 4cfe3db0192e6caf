package pl.norririo.treespot.guideRepository.multimedia

/**
 * Markers placed on a panorama, together with its north offset.
 */
data class JsonPanoramaContent(
    val markers: List<JsonPanoramaMarker>,
    val northOffset: Double
)
