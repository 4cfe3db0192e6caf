/*
 * Koin definition building a SimpleDatabaseLoader directly over the TreespotDatabaseManager
 * object, with no dependencies taken from the container.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.definition.Definition
import pl.norririo.framework.core_database.loader.SimpleDatabaseLoader
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

internal val SimpleDatabaseLoaderDefinition: Definition<SimpleDatabaseLoader> = {
    SimpleDatabaseLoader(TreespotDatabaseManager)
}
