/*
 * Whether a database's structure and its data are ready; both start false.
 */
package pl.norririo.framework.core_database.updater.state

data class DatabaseState(
    val structureReady: Boolean = false,
    val dataReady: Boolean = false
)
