package pl.norririo.framework.core_treespot_framework.file

/**
 * Kinds of files kept for offline use, each in its own directory of the application's files.
 */
enum class FileType(val directoryName: String) {
    QUEST("quest"),
    AUDIO("audio"),
    PANORAMA("panorama"),
    AMISTAD_MAP("amistad_map"),
    MAP("map")
}
