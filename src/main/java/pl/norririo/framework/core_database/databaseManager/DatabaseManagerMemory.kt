/*
 * Keeps everything in one private preferences file, read again on each get. Every setter writes
 * with apply, so the new value is in memory at once and reaches disk later. The time setters go
 * through putLong. The per-database flags and version are keyed by the database name joined with a
 * suffix.
 */
package pl.norririo.framework.core_database.databaseManager

import android.app.Application
import android.content.Context

/**
 * What the database managers keep between starts: the current group, the update times, and per
 * database (by file name) whether its structure and data were saved and at which version.
 */
class DatabaseManagerMemory(application: Application) : DatabaseUpdateTime {

    /**
     * The name is fixed, so all instances share the same values whichever database they serve.
     */
    private val prefs = application.getSharedPreferences("DATABASE_MANAGER_MEMORY", Context.MODE_PRIVATE)

    /**
     * Reads 1 until set, the first group.
     */
    var currentGroupId: Int
        get() = prefs.getInt(CURRENT_GROUP_ID, 1)
        set(value) = prefs.edit().putInt(CURRENT_GROUP_ID, value).apply()

    /**
     * Each time reads 0 until stored, meaning never updated.
     */
    override var lastModifiedTime: Long
        get() = prefs.getLong(LAST_MODIFIED_TIME, 0)
        set(value) = putLong(LAST_MODIFIED_TIME, value)
    override var lastModifiedBusTime: Long
        get() = prefs.getLong(LAST_MODIFIED_BUS_TIME, 0)
        set(value) = putLong(LAST_MODIFIED_BUS_TIME, value)
    override var lastModifiedQuestTime: Long
        get() = prefs.getLong(LAST_MODIFIED_QUEST_TIME, 0)
        set(value) = putLong(LAST_MODIFIED_QUEST_TIME, value)
    override var lastModifiedStoreTime: Long
        get() = prefs.getLong(LAST_MODIFIED_STORE_TIME, 0)
        set(value) = putLong(LAST_MODIFIED_STORE_TIME, value)
    override var lastModifiedContentTime: Long
        get() = prefs.getLong(LAST_MODIFIED_CONTENT_TIME, 0)
        set(value) = putLong(LAST_MODIFIED_CONTENT_TIME, value)
    override var lastModifiedTrashTime: Long
        get() = prefs.getLong(LAST_MODIFIED_TRASH_TIME, 0)
        set(value) = putLong(LAST_MODIFIED_TRASH_TIME, value)
    /**
     * Not in DatabaseUpdateTime, so it is reachable only through this class.
     */
    var lastModifiedRouteTime: Long
        get() = prefs.getLong(LAST_MODIFIED_ROUTE_TIME, 0)
        set(value) = putLong(LAST_MODIFIED_ROUTE_TIME, value)

    /**
     * For "a.db" the key is "a.db_structure_saved"; it reads false until set.
     */
    fun isDatabaseStructureSaved(databaseName: String) = prefs.getBoolean("$databaseName$STRUCTURE_SAVED", false)

    fun setDatabaseStructureSaved(databaseName: String, saved: Boolean) =
        prefs.edit().putBoolean("$databaseName$STRUCTURE_SAVED", saved).apply()

    /**
     * Same key scheme as the structure flag, with the "_data_saved" suffix.
     */
    fun isDatabaseDataSaved(databaseName: String) = prefs.getBoolean("$databaseName$DATA_SAVED", false)

    fun setDatabaseDataSaved(databaseName: String, saved: Boolean) =
        prefs.edit().putBoolean("$databaseName$DATA_SAVED", saved).apply()

    /**
     * isLatestDatabaseStructure compares against this value, which reads -1 when unset. So with
     * version 4 configured and 3 or nothing stored, the structure counts as outdated even if it
     * was saved.
     */
    fun setDatabaseVersion(databaseName: String, version: Int) =
        prefs.edit().putInt("$databaseName$VERSION", version).apply()

    /**
     * True when the structure of this version was saved.
     */
    fun isLatestDatabaseStructure(databaseName: String, version: Int) =
        isDatabaseStructureSaved(databaseName) && prefs.getInt("$databaseName$VERSION", -1) == version

    private fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    /**
     * The last three are suffixes joined to a database name; the others are whole keys.
     */
    private companion object {
        const val CURRENT_GROUP_ID = "current_group_id"
        const val LAST_MODIFIED_TIME = "last_modified_time"
        const val LAST_MODIFIED_BUS_TIME = "last_modified_bus_time"
        const val LAST_MODIFIED_QUEST_TIME = "last_modified_quest_time"
        const val LAST_MODIFIED_STORE_TIME = "last_modified_store_time"
        const val LAST_MODIFIED_CONTENT_TIME = "last_modified_content_time"
        const val LAST_MODIFIED_TRASH_TIME = "last_modified_trash_time"
        const val LAST_MODIFIED_ROUTE_TIME = "last_modified_route_time"
        const val STRUCTURE_SAVED = "_structure_saved"
        const val DATA_SAVED = "_data_saved"
        const val VERSION = "_version"
    }
}
