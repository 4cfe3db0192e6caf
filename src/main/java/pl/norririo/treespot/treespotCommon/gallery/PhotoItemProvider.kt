package pl.norririo.treespot.treespotCommon.gallery

import android.os.Bundle
import android.os.Parcelable

private const val BUNDLE_KEY = "photo_item_provider"

fun Bundle.putPhotoProvider(provider: PhotoItemProvider) = apply {
    putParcelable(BUNDLE_KEY, provider)
}

/**
 * Returns null when the key is absent; another Parcelable under the key throws ClassCastException.
 */
fun Bundle.getPhotoProvider() = getParcelable<Parcelable>(BUNDLE_KEY) as PhotoItemProvider?
