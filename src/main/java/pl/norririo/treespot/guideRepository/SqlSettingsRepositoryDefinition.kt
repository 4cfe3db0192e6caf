/*
 * Koin definition building a SqlSettingsRepository whose loader is looked up under the
 * TreespotDatabaseManager qualifier.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import pl.norririo.treespot.guideRepository.settings.SqlSettingsRepository

internal val SqlSettingsRepositoryDefinition: Definition<SqlSettingsRepository> = {
    SqlSettingsRepository(simpleLoader = get(qualifier = named("TreespotDatabaseManager")))
}
