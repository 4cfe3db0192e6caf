package pl.norririo.treespot.guideCommon.multimedia

/**
 * The extra data stored with a multimedia file, e.g. the JSON of a panorama's markers.
 */
data class MultimediaContent(val id: MultimediaId, val content: String)
