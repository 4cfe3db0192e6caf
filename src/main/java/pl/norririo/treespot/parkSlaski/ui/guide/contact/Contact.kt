package pl.norririo.treespot.parkSlaski.ui.guide.contact

import pl.norririo.library.photo_utils_library.Photo

/**
 * action takes no arguments, so it must capture whatever it needs.
 */
class Contact(
    val label: String,
    val text: String,
    val icon: Photo,
    val action: (() -> Unit)
)
