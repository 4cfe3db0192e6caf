/*
 * Koin factory that constructs a PlaceBridgeRepository with no dependencies, ignoring both the
 * scope and the definition parameters.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideRepository.item.PlaceBridgeRepository

private object AppNavRepositoryModuleInvoke1_3 : Function2<Scope, DefinitionParameters, PlaceBridgeRepository>{
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): PlaceBridgeRepository = PlaceBridgeRepository()
}
