/*
 * One-off actions for the saved routes screen; OpenDetail carries the route to show.
 */
package pl.norririo.treespot.savedTrips

import pl.norririo.treespot.commonModel.model.RouteInformation

sealed class SavedRoutesViewEffect {
    class OpenDetail(val route: RouteInformation) : SavedRoutesViewEffect()
}
