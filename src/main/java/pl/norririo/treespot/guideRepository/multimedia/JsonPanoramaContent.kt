/*
 * Holds panorama markers and a north offset, exposed as PanoramaContent.
 */
package pl.norririo.treespot.guideRepository.multimedia

import pl.norririo.treespot.guideCommon.multimedia.PanoramaContent

data class JsonPanoramaContent(
    override val markers: List<JsonPanoramaMarker>,
    override val northOffset: Double
) : PanoramaContent
