/*
 * A sealed set of one-shot view effects: success cases carry their payload (a navigation, route
 * information, a share URL, GPX points with a name), each has a matching data-less error object,
 * and one object signals a denied file permission.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.treespot.commonModel.model.RouteInformation

sealed class RouteInformationViewEffect {
    class StartNavigation(val navigation: Navigation) : RouteInformationViewEffect()
    object NavigationError : RouteInformationViewEffect()
    class SaveTrip(val routeInformation: RouteInformation) : RouteInformationViewEffect()
    object TripSaveError : RouteInformationViewEffect()
    class ShareRoute(val url: String) : RouteInformationViewEffect()
    object ShareError : RouteInformationViewEffect()
    /**
     * Carries both the point list and a name, so the receiver needs no other state to write the
     * GPX file.
     */
    class DownloadGpx(val points: List<LatLngAlt>, val name: String) : RouteInformationViewEffect()
    object DownloadGpxError : RouteInformationViewEffect()
    object FilePermissionDenied : RouteInformationViewEffect()
}
