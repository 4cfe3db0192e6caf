package pl.norririo.treespot.featureUser.account.manager

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.library.photo_utils_library.Photo

/**
 * The signed-in user as the park API gives it on sign-in and sign-up.
 */
@Serializable
data class TreespotUserData(
    val login: String,
    val token: String,
    /** Url of the user's picture, empty when the user has none. */
    @SerialName("avatarPhoto") val avatarUrl: String = "",
) {
    val avatarPhoto: Photo
        get() = Photo.Url(avatarUrl)

    companion object {
        /**
         * The user data of a JSON answer, or null when the text is not one.
         */
        fun fromString(json: String): TreespotUserData? =
            runCatching { Serialization.commonJson.decodeFromString(serializer(), json) }.getOrNull()
    }
}
