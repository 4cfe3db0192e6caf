/*
 * One-off commands for the trip map view. The objects carry no data, while the classes carry the
 * direction flag, a selected landmark (which may be null) or the active landmarks.
 */
package pl.norririo.treespot.guideModel.trip.detail.map

import pl.norririo.library.navigationEngine.landmark.Landmark

sealed class TripMapViewEffect {
    object OpenLayerDialog: TripMapViewEffect()
    class ReverseTripDirection(val isReversed: Boolean): TripMapViewEffect()
    class SelectedCommand(val landmark: Landmark?): TripMapViewEffect()
    class ActiveCommands(val landmarks: List<Landmark>): TripMapViewEffect()
    object ExportToPdf: TripMapViewEffect()
}
