/*
 * Creates a FindingRouteViewModel for Koin with its routeFinderProvider resolved from the scope.
 * Because TrailNetworkMapModuleConfig registers RouteFinderProvider as single, every such view
 * model gets the same instance.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.treespot.componentMap.navigation.FindingRouteViewModel

object FindingRouteViewModelDefinition: (Scope, DefinitionParameters) -> FindingRouteViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FindingRouteViewModel {
        return FindingRouteViewModel(
            routeFinderProvider = scope.get()
        )
    }

}
