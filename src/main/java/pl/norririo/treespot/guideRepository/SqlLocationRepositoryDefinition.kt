/*
 * Koin definition building a SqlLocationRepository whose loader comes from the binding named
 * TreespotDatabaseManager, not a lookup by type.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import pl.norririo.treespot.guideRepository.location.SqlLocationRepository

internal val SqlLocationRepositoryDefinition: Definition<SqlLocationRepository> = {
    SqlLocationRepository(simpleLoader = get(qualifier = named("TreespotDatabaseManager")))
}
