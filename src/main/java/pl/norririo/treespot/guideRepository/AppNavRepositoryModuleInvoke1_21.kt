/*
 * Supplies a Koin definition that builds a DbOpenScheduleRepository around the coroutine loader
 * registered under the "TreespotDatabaseManager" qualifier, ignoring any definition parameters.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.CoroutineSimpleLoader
import pl.norririo.treespot.guideRepository.openSchedule.DbOpenScheduleRepository

private object AppNavRepositoryModuleInvoke1_21 : Function2<Scope, DefinitionParameters, DbOpenScheduleRepository>{
    /**
     * Resolution throws if no CoroutineSimpleLoader is bound under that exact qualifier name.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): DbOpenScheduleRepository = DbOpenScheduleRepository(
        loader = scope.get<CoroutineSimpleLoader>(
            qualifier = named("TreespotDatabaseManager"),
        ),
    )
}
