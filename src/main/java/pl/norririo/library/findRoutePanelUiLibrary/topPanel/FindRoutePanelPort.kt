package pl.norririo.library.findRoutePanelUiLibrary.topPanel

import pl.norririo.library.findRouteClient.RouteSpecification

/**
 * What the panel needs from the activity that hosts it.
 */
interface FindRoutePanelPort {
    /**
     * The map showing the panel's points; null when there is none.
     */
    val mapPort: FindRoutePanelMapPort?

    fun startNavigation(routeSpecification: RouteSpecification)
}
