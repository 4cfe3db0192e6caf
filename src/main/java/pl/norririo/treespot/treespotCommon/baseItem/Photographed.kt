package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

interface Photographed {
    /**
     * The item's photo in [size], or [noPhoto] when it has none.
     */
    fun getPhoto(size: ImageSize, noPhoto: Photo): Photo
}
