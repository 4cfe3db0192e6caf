/*
 * Defines the closed set of one-off effects a cumulative feature view can receive: camera moves
 * and resets, loaded route information, a bottom dialog request, a saved-route notice and an error
 * text to show.
 */
package pl.norririo.treespot.componentMap.cumulative.viewData

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.componentMap.routeInformation.RouteInformationType

/**
 * Being sealed, a when over these cases can be exhaustive without an else branch.
 */
sealed class CumulativeFeatureViewEffect {
    class MoveToPosition(val position: LatLngAlt) : CumulativeFeatureViewEffect()
    object ResetCamera : CumulativeFeatureViewEffect()
    class RouteInformationLoaded(val routeInformation: RouteInformationType) :
        CumulativeFeatureViewEffect()

    object ShowBottomDialog : CumulativeFeatureViewEffect()
    object RouteSaved : CumulativeFeatureViewEffect()
    class ShowError(val errorMessage: Text) : CumulativeFeatureViewEffect()
}
