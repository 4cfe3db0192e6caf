/*
 * Koin definition building a DatabaseCoroutineSimpleLoader around the TreespotDatabaseManager
 * object directly, not through a container lookup.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.definition.Definition
import pl.norririo.framework.core_database.loader.DatabaseCoroutineSimpleLoader
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

internal val DatabaseCoroutineSimpleLoaderDefinition: Definition<DatabaseCoroutineSimpleLoader> = {
    DatabaseCoroutineSimpleLoader(TreespotDatabaseManager)
}
