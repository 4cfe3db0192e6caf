/*
 * Builds a CumulativeMapViewModel for Koin from four repositories, each resolved from the scope by
 * the type of its constructor parameter, so all four must be registered before this view model is
 * requested.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapViewModel

object CumulativeMapViewModelDefinition : (Scope, DefinitionParameters) -> CumulativeMapViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): CumulativeMapViewModel {
        return CumulativeMapViewModel(
            placeRepository = scope.get(),
            eventRepository = scope.get(),
            styledSegmentsRepository = scope.get(),
            tripRepository = scope.get()
        )
    }

}
