package pl.norririo.treespot.parkSlaski.ui.guide.contact

import pl.norririo.library.photo_utils_library.Photo

/**
 * onClick takes no arguments, so it must capture whatever it needs.
 */
class Contact(
    val name: String,
    val info: String,
    val icon: Photo,
    val onClick: (() -> Unit)
)
