/*
 * Builds the HttpRouteFinder that TrailNetworkMapModuleConfig registers as a single, pairing a
 * fixed endpoint string with an httpClient taken from the scope; changing the route service means
 * editing that string.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.treespot.routeFinder.HttpRouteFinder

object HttpRouteFinderDefinition: (Scope, DefinitionParameters) -> HttpRouteFinder {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HttpRouteFinder {
        return HttpRouteFinder(
            endpoint = "https://api.example/route-finder-dev/routes",
            httpClient = scope.get()
        )
    }

}
