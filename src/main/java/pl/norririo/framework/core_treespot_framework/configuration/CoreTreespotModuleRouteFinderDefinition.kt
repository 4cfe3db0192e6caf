/*
 * A Koin definition that builds a RouteFinderFactory from the SpeedMap held in the scope.
 */
package pl.norririo.framework.core_treespot_framework.configuration

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import pl.norririo.framework.core_treespot_framework.router.RouteFinderFactory
import pl.norririo.library.navigationRouterLibrary.speed.SpeedMap

object CoreTreespotModuleRouteFinderDefinition : (Scope, DefinitionParameters) -> RouteFinderFactory {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RouteFinderFactory {
        // Koin throws at resolution if the scope holds no SpeedMap; CoreTreespotModuleDefinitions
        // registers one alongside this definition.
        val speedMap = scope.get<SpeedMap>()
        return RouteFinderFactory(speedMap)
    }
}
