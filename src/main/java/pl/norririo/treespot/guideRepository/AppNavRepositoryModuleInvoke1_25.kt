/*
 * Koin factory that creates a CachedRouteSegmentTagStorage on top of the plain SimpleLoader
 * registered under "TreespotDatabaseManager"; the scope is used only for that one lookup.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideRepository.segment.tags.tag.CachedRouteSegmentTagStorage

private object AppNavRepositoryModuleInvoke1_25 : Function2<Scope, DefinitionParameters, CachedRouteSegmentTagStorage>{
    /**
     * The qualifier string must match the name used where the loader is declared, or resolution
     * fails.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): CachedRouteSegmentTagStorage = CachedRouteSegmentTagStorage(
        loader = scope.get<SimpleLoader>(
            qualifier = named("TreespotDatabaseManager"),
        ),
    )
}
