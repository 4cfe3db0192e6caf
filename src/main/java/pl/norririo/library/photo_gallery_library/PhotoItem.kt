package pl.norririo.library.photo_gallery_library

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pl.norririo.library.photo_utils_library.Photo

/**
 * A gallery page: the photo with its title and author, shown below it when given.
 */
@Parcelize
data class PhotoItem(
    val photo: Photo,
    val title: String? = null,
    val author: String? = null,
) : Parcelable
