package pl.norririo.treespot.guideCommon.parameter

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

/**
 * A kind of value items may have (a trail colour, the time to spend...).
 */
sealed class Parameter(val id: Int, val name: String) {

    class Simple(id: Int, name: String, val simpleType: SimpleParameterType) : Parameter(id, name)

    /**
     * A parameter whose value is one of [options].
     */
    class Enum(id: Int, name: String, val options: List<Option>) : Parameter(id, name) {

        data class Option(val id: Int, val name: String) {
            fun getIcon(size: ImageSize = ImageSize.MEDIUM): Photo = Photo.Url(UrlProvider.getParamEnumPictureUrl(id, size))
        }
    }
}
