/*
 * Signals that a database was filled, and that an update started, finished or was skipped.
 */
package pl.norririo.framework.core_database.databaseManager

sealed class DatabaseEvent {
    object DatabasePopulated : DatabaseEvent()
    object UpdateStarted : DatabaseEvent()
    object UpdateFinished : DatabaseEvent()
    object UpdateNotNeeded : DatabaseEvent()
}
