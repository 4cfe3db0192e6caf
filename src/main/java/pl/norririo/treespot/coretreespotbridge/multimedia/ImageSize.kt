package pl.norririo.treespot.coretreespotbridge.multimedia

/**
 * Sizes the server scales images to; text is the size's part of a media URL.
 */
enum class ImageSize(val text: String) {
    XSMALL("xsmall"),
    SMALL("small"),
    MEDIUM("medium"),
    LARGE("large"),
    XLARGE("xlarge"),
    XXLARGE("xxlarge"),
    XXXLARGE("xxxlarge"),
}
