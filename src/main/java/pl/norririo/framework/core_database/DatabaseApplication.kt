package pl.norririo.framework.core_database

import android.app.Application
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings

/**
 * What the database layer needs from the application; set at the application's start, before any
 * database is created.
 */
object DatabaseApplication {
    lateinit var application: Application

    /**
     * Defaults of the optional-column flags, used until the structure checker has seen a schema.
     */
    var settings: AbstractDatabaseSettings = object : AbstractDatabaseSettings() {}

    lateinit var routerSettings: AbstractRouterSettings
}
