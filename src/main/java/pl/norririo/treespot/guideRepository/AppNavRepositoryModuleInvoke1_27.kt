/*
 * Koin factory that assembles SqlRouteSegmentTagRepository from tag storage, tag-value storage and
 * the database loader. Both storages are requested by their interface types, so whatever
 * definitions are bound to RouteSegmentTagStorage and RouteSegmentTagValueStorage get injected.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideRepository.segment.tags.SqlRouteSegmentTagRepository
import pl.norririo.treespot.guideRepository.segment.tags.tag.RouteSegmentTagStorage
import pl.norririo.treespot.guideRepository.segment.tags.tagValue.RouteSegmentTagValueStorage

private object AppNavRepositoryModuleInvoke1_27 : Function2<Scope, DefinitionParameters, SqlRouteSegmentTagRepository>{
    /**
     * Each of the three lookups throws if its binding is absent; only the loader needs the
     * "TreespotDatabaseManager" qualifier.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SqlRouteSegmentTagRepository = SqlRouteSegmentTagRepository(
        storage = scope.get<RouteSegmentTagStorage>(),
        valueStorage = scope.get<RouteSegmentTagValueStorage>(),
        loader = scope.get<SimpleLoader>(
            qualifier = named("TreespotDatabaseManager"),
        ),
    )
}
