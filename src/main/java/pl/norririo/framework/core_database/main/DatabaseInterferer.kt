package pl.norririo.framework.core_database.main

import android.content.Context
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.databaseCreator.DatabaseCreator

/**
 * Work run around the building of a database structure, e.g. keeping rows the user made across a
 * rebuild. Interferers of one [type] run in ascending [sequence].
 */
interface DatabaseInterferer {
    val type: Type
    val sequence: Int

    fun interfer(databaseCreator: DatabaseCreator)

    enum class Type {
        BEFORE_STRUCTURE_CREATED,
        AFTER_STRUCTURE_CREATED
    }

    companion object {
        /**
         * The application context, for code that has no other.
         */
        val context: Context get() = DatabaseApplication.application
    }

    object Memory_2 {
        val context: Context get() = DatabaseApplication.application
    }
}
