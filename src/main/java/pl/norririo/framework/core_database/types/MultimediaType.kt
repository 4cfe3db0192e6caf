package pl.norririo.framework.core_database.types

/**
 * Kinds of multimedia: [value] is how multimedia.type stores it, [text] its segment in media urls.
 */
enum class MultimediaType(val value: Int, val text: String) {
    IMAGE(1, "photo"),
    SOUND(2, "sound"),
    PANORAMA(3, "panorama"),
    YOUTUBE(4, "youtube"),
    OLD_PHOTO(5, "old_photo"),
    STREAM(6, "stream"),
    ERROR(-1, "error");

    /**
     * The column alias of "has a multimedia of this kind" counts, e.g. has_photo.
     */
    fun getSpecificColumnName() = "has_$text"
}
