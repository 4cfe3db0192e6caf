/*
 * Koin definition for a SqlParameterRepository: its loader comes from the TreespotDatabaseManager
 * qualifier, while the parameter storage is resolved by type alone.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import pl.norririo.treespot.guideRepository.parameter.SqlParameterRepository

internal val SqlParameterRepositoryDefinition: Definition<SqlParameterRepository> = {
    SqlParameterRepository(
        simpleLoader = get(qualifier = named("TreespotDatabaseManager")),
        parameterStorage = get()
    )
}
