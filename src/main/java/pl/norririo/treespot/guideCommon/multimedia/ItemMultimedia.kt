package pl.norririo.treespot.guideCommon.multimedia

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.PhotoDescription
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

/**
 * A multimedia file of an item. [role] tells a special use (e.g. a logo); ordinary ones have none.
 */
sealed class ItemMultimedia(
    val id: MultimediaId,
    val title: String,
    val author: String,
    val role: String,
) {

    /**
     * A recording; [url] is where it is downloaded or streamed from.
     */
    class Sound(id: MultimediaId, title: String, author: String, role: String) :
        ItemMultimedia(id, title, author, role) {
        val url: String get() = UrlProvider.getMultimediaUrl(id.rawValue)
    }

    /**
     * Anything shown as a picture in the sizes the server scales it to.
     */
    sealed class ScaledPhoto(id: MultimediaId, title: String, author: String, role: String) :
        ItemMultimedia(id, title, author, role) {

        operator fun get(size: ImageSize): Photo = Photo.Url(UrlProvider.getItemPictureUrl(id.rawValue, size))

        fun getWithDescription(size: ImageSize) = PhotoWithDescription(get(size), PhotoDescription(author, title))

        class Image(id: MultimediaId, title: String, author: String, role: String) :
            ScaledPhoto(id, title, author, role)

        class Oldphoto(id: MultimediaId, title: String, author: String, role: String) :
            ScaledPhoto(id, title, author, role)

        class Panorama(
            id: MultimediaId,
            title: String,
            author: String,
            role: String,
            val panoramaContent: PanoramaContent?,
        ) : ScaledPhoto(id, title, author, role)

        /**
         * A video; the picture is its still, [videoId] the id YouTube knows it by.
         */
        class Youtube(id: MultimediaId, title: String, author: String, role: String, val videoId: String) :
            ScaledPhoto(id, title, author, role) {
            val fullUrl: String get() = "https://www.youtube.com/watch?v=$videoId"
        }
    }
}

/**
 * Markers shown on a panorama, turned by [northOffset] so they match the picture.
 */
interface PanoramaContent {
    val markers: List<PanoramaMarker>
    val northOffset: Double

    /**
     * A point of the panorama at [x], [y] (0-1 of its width and height); [itemId] the item it
     * leads to, if any.
     */
    interface PanoramaMarker {
        val name: String
        val x: Double
        val y: Double
        val itemId: ItemId?
    }
}

fun List<ItemMultimedia>.filterNoRole(): List<ItemMultimedia> = filter { it.role.isEmpty() }
