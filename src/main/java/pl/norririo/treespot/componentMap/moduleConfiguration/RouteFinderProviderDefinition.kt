/*
 * Builds the RouteFinderProvider that TrailNetworkMapModuleConfig holds as a single, so the four
 * dependencies resolved here are fetched once per container and shared by every
 * FindingRouteViewModel.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.treespot.componentMap.navigation.RouteFinderProvider

object RouteFinderProviderDefinition: (Scope, DefinitionParameters) -> RouteFinderProvider {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RouteFinderProvider {
        return RouteFinderProvider(
            factory = scope.get(),
            categoryRepository = scope.get(),
            segmentStorage = scope.get(),
            segmentIdRepository = scope.get()
        )
    }

}
