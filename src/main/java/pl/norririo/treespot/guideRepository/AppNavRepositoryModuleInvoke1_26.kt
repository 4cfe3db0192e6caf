/*
 * Koin factory that creates a CachedRouteSegmentTagValueStorage over the SimpleLoader registered
 * under "TreespotDatabaseManager", ignoring definition parameters.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideRepository.segment.tags.tagValue.CachedRouteSegmentTagValueStorage

private object AppNavRepositoryModuleInvoke1_26 : Function2<Scope, DefinitionParameters, CachedRouteSegmentTagValueStorage>{
    /**
     * It shares the loader lookup with the tag storage definition, so both storages read through
     * the same qualified loader binding.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): CachedRouteSegmentTagValueStorage = CachedRouteSegmentTagValueStorage(
        loader = scope.get<SimpleLoader>(
            qualifier = named("TreespotDatabaseManager"),
        ),
    )
}
