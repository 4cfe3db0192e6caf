/*
 * Defines the closed set of one-off effects the trip detail screen reacts to, each case carrying
 * the data it needs: a loaded detail, photos, a target position, a location state, a built
 * navigation, or nothing.
 */
package pl.norririo.treespot.guideModel.trip.detail

import com.github.coneys.coroutineLocation.state.LocationState
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

sealed class TripDetailFeatureViewEffect {
    class DetailLoaded(val tripDetail: TripDetail) : TripDetailFeatureViewEffect()
    class OpenGallery(val photos: List<PhotoWithDescription>) : TripDetailFeatureViewEffect()
    class NavigateByGoogle(val tripPosition: LatLngAlt) : TripDetailFeatureViewEffect()
    class NoLocationMessage(val state: LocationState) : TripDetailFeatureViewEffect()
    class StartNavigation(val navigation: Navigation) : TripDetailFeatureViewEffect()
    /**
     * Stands for a navigation request that produced no route.
     */
    object CannotNavigate : TripDetailFeatureViewEffect()
    object StopNavigation : TripDetailFeatureViewEffect()
}
