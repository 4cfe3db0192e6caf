package pl.norririo.framework.core_treespot_framework.database

/**
 * The databases the application's data comes in, each updated by its own service tasks.
 */
enum class TreespotDatabase {
    NORMAL,
    QUEST,
    PUBLIC_TRANSPORT,
    WASTE_COLLECTION
}
