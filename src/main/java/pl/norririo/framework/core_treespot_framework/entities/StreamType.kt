package pl.norririo.framework.core_treespot_framework.entities

/**
 * Kind of a stream multimedia, by the type tag its data JSON holds.
 */
enum class StreamType(val tag: String) {
    HTML("html")
}
