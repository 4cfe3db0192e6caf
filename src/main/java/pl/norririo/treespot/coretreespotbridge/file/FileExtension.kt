package pl.norririo.treespot.coretreespotbridge.file

/**
 * File types kept on the device; the file name ends with the lower-case name.
 */
enum class FileExtension {
    GPX,
    JPG,
    PNG,
    MP3,
}
