/*
 * RawMarker data holder whose default id is a fresh random UUID, so otherwise equal markers built
 * with default ids compare unequal.
 */
package pl.norririo.library.panorama_view.model.raw

import java.util.UUID

import pl.norririo.library.panorama_view.model.Position

data class BaseRawMarker(
    override val name: String,
    override val position: Position,
    override val id: String = UUID.randomUUID().toString(),
    override val tag: Any? = null,
    override val itemId: Int? = null
) : RawMarker
