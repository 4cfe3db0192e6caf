/*
 * Collects app-wide constants: a news category id, a fallback photo, a map tile key and URL
 * template, railway ids and the push event channels.
 */
package pl.norririo.treespot.commonModel.configuration

import pl.norririo.library.coroutinePush.event.PushEvent
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.commonModel.R

object AppConstants {

    const val NEWS_CATEGORY_ID = 19

    val noPhoto = Photo.Resource(R.drawable.no_photo)

    val mapTileKey = "app-raster-tile-url"

    /**
     * Declared var, unlike its neighbours, so the tile URL template can be reassigned at runtime.
     */
    var mapTileUrl = "http://maps.example:8091/styles/basic-preview/{z}/{x}/{y}@2x.png"

    val RAILWAY_IDS = listOf(894, 3)

    val EVENTS_PUSH_EVENT = PushEvent("events")
    val NEWS_PUSH_EVENT = PushEvent("news")
    val CHANGES_PUSH_EVENT = PushEvent("changes")
}
