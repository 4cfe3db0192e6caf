/*
 * Koin definition function that constructs a new TripBridgeRepository on each call, taking nothing
 * from the scope or the definition parameters.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideRepository.item.TripBridgeRepository

private object TripBridgeRepositoryFactory :
    (Scope, DefinitionParameters) -> TripBridgeRepository {
    override fun invoke(scope: Scope, it: DefinitionParameters): TripBridgeRepository {
        return TripBridgeRepository()
    }
}
