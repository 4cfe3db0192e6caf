package pl.norririo.framework.core_database.databaseManager

/**
 * Server times (ms) of the data the databases hold, 0 when never updated.
 */
interface DatabaseUpdateTime {
    val lastModifiedTime: Long
    val lastModifiedBusTime: Long
    val lastModifiedQuestTime: Long
    val lastModifiedStoreTime: Long
    val lastModifiedContentTime: Long
    val lastModifiedTrashTime: Long
}
