/*
 * Wraps a Place together with a tags string so the place can be searched by its tags. Identity,
 * name, position, category, parameters and photo all forward to the wrapped place. Only wordsTable
 * differs: it extends the base word list with words taken from the place address and from the
 * tags.
 */
package pl.norririo.treespot.guideCommon.search.source

import pl.norririo.library.android_utils_library.removePolishSignsAndLowerCase
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideCommon.place.Place

class PlaceWithTags(
    val place: Place,
    val tags: String,
) : BasePositionableItem {
    override val id: ItemId
        get() = place.id
    override val name: String
        get() = place.name
    override val hasPosition: Boolean
        get() = place.hasPosition

    override fun equalsById(other: IdentifiableEntity): Boolean {
        return place.equalsById(other)
    }

    override suspend fun getParameters(repository: ParameterRepository): List<ParameterValue> {
        return place.getParameters(repository)
    }

    override val categoryId: Int
        get() = place.categoryId
    override val queryKey: String
        get() = place.queryKey

    override fun getPhoto(size: ImageSize, noPhoto: Photo): Photo {
        return place.getPhoto(size, noPhoto)
    }

    override val position: LatLngAlt
        get() = place.position

    /**
     * Address and tags are each lowercased, passed through removePolishSignsAndLowerCase and split
     * on single spaces, and empty pieces are dropped. For example, tags "Park  Oak" give "park"
     * and "oak", and the empty piece from the double space is discarded.
     */
    override val wordsTable: List<String>
        get() = super.wordsTable + (place.address.toLowerCase().removePolishSignsAndLowerCase()
            .split(" ").filter { it.isNotEmpty() } + tags.toLowerCase()
            .removePolishSignsAndLowerCase().split(" ").filter { it.isNotEmpty() })
}
