/*
 * Koin definition function that builds a PlaceDetailBridgeRepository and ignores the definition
 * parameters.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideRepository.item.PlaceDetailBridgeRepository

private object PlaceDetailBridgeRepositoryFactory :
    (Scope, DefinitionParameters) -> PlaceDetailBridgeRepository {
    override fun invoke(scope: Scope, it: DefinitionParameters): PlaceDetailBridgeRepository {
        // Each of the four arguments is resolved from the scope by the parameter type the
        // constructor declares at that position, with no qualifier.
        return PlaceDetailBridgeRepository(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}
