/*
 * Koin definition function that builds a TripDetailBridgeRepository and ignores the definition
 * parameters.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideRepository.item.TripDetailBridgeRepository

private object TripDetailBridgeRepositoryFactory :
    (Scope, DefinitionParameters) -> TripDetailBridgeRepository {
    override fun invoke(scope: Scope, it: DefinitionParameters): TripDetailBridgeRepository {
        // All four arguments are resolved from the scope by type with no qualifier, so each one
        // needs a matching definition there.
        return TripDetailBridgeRepository(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
