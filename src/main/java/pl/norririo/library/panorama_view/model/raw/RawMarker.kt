package pl.norririo.library.panorama_view.model.raw

import pl.norririo.library.panorama_view.model.Position

/**
 * A marker placed on the panorama mesh; [id] keys its cloud view.
 */
interface RawMarker {
    val name: String
    val position: Position
    val id: String
    val tag: Any?
    val itemId: Int?
}
