package pl.norririo.treespot.treespotCommon.gallery

import android.os.Bundle
import android.os.Parcelable
import pl.norririo.library.photo_gallery_library.PhotoItem

private const val BUNDLE_KEY = "photo_item_provider"

fun Bundle.putPhotoProvider(provider: PhotoItemProvider) = apply {
    putParcelable(BUNDLE_KEY, provider)
}

/**
 * Returns null when the key is absent; another Parcelable under the key throws ClassCastException.
 */
fun Bundle.getPhotoProvider() = getParcelable<Parcelable>(BUNDLE_KEY) as PhotoItemProvider?

/**
 * Gives GalleryActivity its photos; it travels to the activity in the intent, so it is Parcelable.
 */
interface PhotoItemProvider : Parcelable {
    suspend fun loadPhotoItems(): Collection<PhotoItem>
}
