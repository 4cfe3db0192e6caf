package pl.norririo.framework.core_database.databaseManager

import android.app.Application
import pl.norririo.framework.core_database.main.DatabaseConfiguration

/**
 * What a database manager is initialized with: the application and the configurations of every
 * database group.
 */
class DatabaseManagerInitializator(
    val app: Application,
    val databaseConfigurations: List<DatabaseConfiguration>
)
