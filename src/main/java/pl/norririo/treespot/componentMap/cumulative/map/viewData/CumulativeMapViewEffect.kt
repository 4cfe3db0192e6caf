/*
 * Defines the one-off effects of the cumulative map, each carrying at most one value: a camera
 * update, a tapped position, clicked trips, export data or a chosen navigation point. Unlike the
 * results, none of them has a toViewState, so they do not change CumulativeMapViewState.
 */
package pl.norririo.treespot.componentMap.cumulative.map.viewData

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.componentMap.exportPdf.ExportRouteInformation
import pl.norririo.treespot.guideCommon.trip.ClickedTrips

sealed class CumulativeMapViewEffect {

    class MoveToPosition(val cameraPositionUpdate: CameraPositionUpdate) : CumulativeMapViewEffect()
    class ClickedInMap(val latLngAlt: LatLngAlt) : CumulativeMapViewEffect()
    class ShowClickedTrips(val trips: ClickedTrips) : CumulativeMapViewEffect()
    /**
     * The objects carry no data, so one shared instance serves every emission.
     */
    object DefaultCamera : CumulativeMapViewEffect()
    object FollowUserLocation : CumulativeMapViewEffect()
    object NavigationStarted : CumulativeMapViewEffect()
    class ExportToPdf(
        val exportRouteInformation: ExportRouteInformation
    ) : CumulativeMapViewEffect()

    class OnNavigationStartPointSelected(val position: LatLngAlt) : CumulativeMapViewEffect()
    class OnNavigationEndPointSelected(val position: LatLngAlt) : CumulativeMapViewEffect()
}
