/*
 * Builds a CumulativeMapFeatureViewModel for Koin, resolving both repositories from the given
 * scope by the type of each constructor parameter; the definition parameters are ignored.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.treespot.componentMap.cumulative.CumulativeMapFeatureViewModel

object CumulativeMapFeatureViewModelDefinition: (Scope, DefinitionParameters) -> CumulativeMapFeatureViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CumulativeMapFeatureViewModel {
        // Each scope.get() fails if no matching definition is registered in the container.
        return CumulativeMapFeatureViewModel(
            placeRepository = scope.get(),
            savedTripsRepository = scope.get()
        )
    }

}
