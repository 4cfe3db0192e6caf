/*
 * Builds media URLs for categories, quests, items, params and adverts by joining baseUrl with
 * fixed path segments, an id and usually a size suffix; baseUrl must be set before any call, and
 * because it is concatenated directly it needs its own trailing slash.
 */
package pl.norririo.treespot.coretreespotbridge.multimedia

import pl.norririo.treespot.coretreespotbridge.category.CategoryType

object UrlProvider {
    const val MEDIA_SEGMENT = "media"
    const val CATEGORY_SEGMENT = "category"
    const val MARKER_SEGMENT = "marker"
    const val ICON_SEGMENT = "icon"
    const val LEVEL_SEGMENT = "level"
    const val GAME_SEGMENT = "game"
    const val PHOTO_SEGMENT = "photo"
    const val THUMB_SEGMENT = "thumb"
    const val BG_IMAGE_SEGMENT = "bg_image"
    const val LOGO_SEGMENT = "logo"
    const val TASK_SEGMENT = "task"
    const val STORE_CATEGORY_SEGMENT = "storeCategory"
    const val PARAM_ENUM_SEGMENT = "param-enum"
    const val PARAM_SEGMENT = "param"
    const val UPLOAD_SEGMENT = "upload"
    /**
     * Reading baseUrl before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var baseUrl: String

    /**
     * With baseUrl b/ and a size whose text is s, category 5 yields
     * b/media/category/5/marker-s.png.
     */
    fun getCategoryMarkerUrl(categoryId: Int, size: ImageSize = ImageSize.SMALL) =
        "$baseUrl$MEDIA_SEGMENT/$CATEGORY_SEGMENT/$categoryId/$MARKER_SEGMENT-${size.text}.png"

    /**
     * Same path as the audio URL below, minus the .mp3 extension.
     */
    fun getQuestTaskMediaUrl(id: Int) = "${baseUrl}quest/media/task/id/$id"
    fun getQuestPictureUrl(id: Int, size: ImageSize = ImageSize.MEDIUM) =
        "${baseUrl}quest/media/thumb/id/$id/${size.text}.png"

    fun getQuestGamePictureUrl(id: Int, size: ImageSize = ImageSize.MEDIUM) =
        "${baseUrl}quest/media/game/id/$id/${size.text}.png"

    fun getQuestLevelPictureUrl(id: Int, size: ImageSize = ImageSize.MEDIUM) =
        "${baseUrl}quest/media/level/id/$id/${size.text}.png"

    /**
     * The id is followed directly by .mp3 rather than by a size segment.
     */
    fun getQuestGameAudioUrl(id: Int) = "${baseUrl}quest/media/task/id/$id.mp3"

    /**
     * Item photos use .jpg, where the other sized images here use .png.
     */
    fun getItemPictureUrl(id: Int, size: ImageSize = ImageSize.MEDIUM) =
        "$baseUrl$MEDIA_SEGMENT/$PHOTO_SEGMENT/$id/${size.text}.jpg"

    /**
     * These two URLs carry no size or extension.
     */
    fun getMultimediaUrl(id: Int) = "${baseUrl}media/get/$id"
    fun getAdvertisePictureUrl(advertiseId: Int) = "${baseUrl}media/adv/$advertiseId"


    fun getCategoryIconUrl(categoryId: Int, size: ImageSize = ImageSize.SMALL) =
        "$baseUrl$MEDIA_SEGMENT/$CATEGORY_SEGMENT/$categoryId/$ICON_SEGMENT-${size.text}.png"

    fun getCategoryNoPhotoUrl(categoryId: Int, size: ImageSize = ImageSize.MEDIUM) =
        "$baseUrl$MEDIA_SEGMENT/$CATEGORY_SEGMENT/$categoryId/$BG_IMAGE_SEGMENT-${size.text}.png"

    /**
     * The category type goes in as a query parameter, using the string form of
     * CategoryType.ARTICLE.
     */
    fun getNewsCategoryIconUrl(categoryId: Int) =
        "$baseUrl$MEDIA_SEGMENT/$CATEGORY_SEGMENT/$categoryId?type=${CategoryType.ARTICLE}"


   fun getParamPictureUrl(id: Int, size: ImageSize = ImageSize.MEDIUM) =
       "$baseUrl$MEDIA_SEGMENT/$PARAM_SEGMENT/$id/${size.text}.png"

   fun getParamEnumPictureUrl(id: Int, size: ImageSize = ImageSize.MEDIUM) =
       "$baseUrl$MEDIA_SEGMENT/$PARAM_ENUM_SEGMENT/$id/${size.text}.png"

}
