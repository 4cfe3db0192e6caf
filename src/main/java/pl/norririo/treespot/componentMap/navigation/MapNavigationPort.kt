/*
 * Declares the calls route finding makes into the map screen: setting the travel mode, setting or
 * clearing either end of the route, drawing a found route and entering or leaving select-on-map
 * mode.
 */
package pl.norririo.treespot.componentMap.navigation

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.treespot.componentMap.mapRoute.MapRoute

/**
 * What route finding asks of the map screen hosting it.
 */
interface MapNavigationPort {
    fun newNavigationType(navigationType: NavigationType)
    fun reverseTrip(navigationType: NavigationType)
    fun swapNavigationPoints()
    fun startNavigationPositionSelected(position: LatLngAlt)
    fun endNavigationPositionSelected(position: LatLngAlt)
    fun startNavigationPositionCleared()
    fun endNavigationPositionCleared()
    fun showMapRoute(mapRoute: MapRoute)
    fun startSelectOnMapMode()
    fun stopSelectOnMapMode()
}
