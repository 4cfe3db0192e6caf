package pl.norririo.treespot.guideModel.trip.detail.map

/**
 * Camera commands for the trip map while navigating.
 */
sealed class TripMapNavigationViewEffect {
    object ZoomOutMap : TripMapNavigationViewEffect()
    object ResetCamera : TripMapNavigationViewEffect()
}
