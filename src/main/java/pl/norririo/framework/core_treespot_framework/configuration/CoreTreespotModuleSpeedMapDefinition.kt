/*
 * A Koin definition that gives each navigation type a travel speed through getKmPerHour: 4 for
 * foot, 12 for rolls, 20 for bike and 60 for car.
 */
package pl.norririo.framework.core_treespot_framework.configuration

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.navigationRouterLibrary.speed.SpeedMap
import pl.norririo.library.navigationRouterLibrary.speed.getKmPerHour

object CoreTreespotModuleSpeedMapDefinition : (Scope, DefinitionParameters) -> SpeedMap {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SpeedMap {
        val speedFoot = getKmPerHour(4.0)
        val speedBike = getKmPerHour(20.0)
        val speedRoll = getKmPerHour(12.0)
        val speedCar = getKmPerHour(60.0)
        // The foot speed is passed both as default and under NavigationTypes.foot, so changing one
        // without the other makes the two values differ.
        return SpeedMap(
            default = speedFoot,
            specificSpeed = mapOf(
                NavigationTypes.foot to speedFoot,
                NavigationTypes.bike to speedBike,
                NavigationTypes.rolls to speedRoll,
                NavigationTypes.car to speedCar
            )
        )
    }
}
