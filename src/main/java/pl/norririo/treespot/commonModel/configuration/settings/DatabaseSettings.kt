package pl.norririo.treespot.commonModel.configuration.settings

import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings

/**
 * The framework's defaults: the structure checker turns on the optional columns it finds.
 */
object DatabaseSettings : AbstractDatabaseSettings()
