/*
 * Registers the speed map and the route finder factory as singletons in a Koin module; the
 * factory's definition resolves that SpeedMap.
 */
package pl.norririo.framework.core_treespot_framework.configuration

import org.koin.core.module.Module

object CoreTreespotModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single(
            definition = CoreTreespotModuleSpeedMapDefinition
        )
        module.single(
            definition = CoreTreespotModuleRouteFinderDefinition
        )
    }
}
