package pl.norririo.library.photo_gallery_library

import androidx.core.os.bundleOf

/**
 * Makes a [PhotoGallery] opening at the page set by [setCurrentItem] (the first one by default).
 */
class PhotoGalleryBuilder {
    private var currentItem = 0

    fun setCurrentItem(currentItem: Int) = apply { this.currentItem = currentItem }

    fun build() = PhotoGallery().apply {
        arguments = bundleOf(PhotoGallery.CURRENT_ITEM to currentItem)
    }
}
