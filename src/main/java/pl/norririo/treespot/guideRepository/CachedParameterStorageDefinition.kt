/*
 * Koin definition building a CachedParameterStorage whose loader is resolved by the
 * TreespotDatabaseManager qualifier rather than by type alone.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import pl.norririo.treespot.guideRepository.parameter.CachedParameterStorage

internal val CachedParameterStorageDefinition: Definition<CachedParameterStorage> = {
    CachedParameterStorage(
        simpleLoader = get(qualifier = named("TreespotDatabaseManager")),
    )
}
