/*
 * Koin factory producing a SqlTypeRepository backed by the SimpleLoader qualified as
 * "TreespotDatabaseManager"; no definition parameters are read.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideRepository.type.SqlTypeRepository

private object AppNavRepositoryModuleInvoke1_28 : Function2<Scope, DefinitionParameters, SqlTypeRepository>{
    /**
     * Resolution fails if that qualified SimpleLoader binding cannot be found.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SqlTypeRepository = SqlTypeRepository(
        loader = scope.get<SimpleLoader>(
            qualifier = named("TreespotDatabaseManager"),
        ),
    )
}
